/*
 * Fragment that shows the fragment_new_secret layout and adds no behaviour beyond inflating it.
 */
package ssyx.longlive.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ssyx.longlive.course.R;

public class Fragment_SecretJuan extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View secret_juan = inflater.inflate(R.layout.fragment_new_secret, container,false);
        initView();
        return secret_juan;
    }
    private void initView() {


    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
