/*
 * Empty support-library Fragment subclass with no layout, state or overridden lifecycle methods.
 */
package ssyx.longlive.lmkmain.fragment;

import android.support.v4.app.Fragment;

public class DoQuestionExerciseFragment extends Fragment {
}
