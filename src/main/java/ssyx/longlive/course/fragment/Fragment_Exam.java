package ssyx.longlive.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ssyx.longlive.course.R;

/**
 * The exam-point tab of the secret-paper module (Secret_ModifyActivity). Like its sibling
 * Fragment_SecretJuan it only inflates its layout; initView is empty.
 */
public class Fragment_Exam extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the view to container itself;
        // true would add it twice.
        View exam = inflater.inflate(R.layout.fragment_secret_exam, container, false);
        initView();
        return exam;
    }

    private void initView() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
