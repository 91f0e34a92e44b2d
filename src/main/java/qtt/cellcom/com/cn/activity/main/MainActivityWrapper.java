/*
 * Opens a single fragment chosen by the intent's "name" extra, either "PedometerFragment2" or
 * "CourseFragment2", and adds it to content_frame under its tag. Any other name, including a
 * missing extra, finishes the activity at once. When the activity is re-created with saved state
 * it adds nothing, so the restored fragment is not joined by a second copy.
 */
package qtt.cellcom.com.cn.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbedex.sport.R;

public class MainActivityWrapper extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_acitvity_wrapper);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // The fragment manager has already restored the hosted fragment.
            return;
        }

        if("PedometerFragment2".equals(name)){
            PedometerFragment2 fragment = new PedometerFragment2();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content_frame, fragment, "PedometerFragment2");
            transaction.commitAllowingStateLoss();
        }else if("CourseFragment2".equals(name)){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            CourseFragment2 courseFragment = new CourseFragment2();
            transaction.add(R.id.content_frame, courseFragment, "course");
            transaction.commitAllowingStateLoss();
        }else{
            finish();
        }
    }
}
