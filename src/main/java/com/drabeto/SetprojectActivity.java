/*
 * Settings screen with one switch that reads and writes the autorotate flag in the shared
 * configuration, and a back icon that closes the screen.
 */
package com.drabeto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.drabeto.utils.ShareTools;

public class SetprojectActivity extends Activity {
    ImageView IVsetnormalkReturn;
    Switch SWset_autorotate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnormal);
        IVsetnormalkReturn=(ImageView)findViewById(R.id.IVsetnormalkReturn);
        SWset_autorotate=(Switch)findViewById(R.id.SWset_autorotate);
        //初始化开关
        SWset_autorotate.setChecked(ShareTools.getConfVal(this, "autorotate", true));
        // The flag counts as on when it has never been stored, and each toggle is written at once,
        // so screens that read autorotate later see the new value.
        SWset_autorotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareTools.setConfVal(SetprojectActivity.this, "autorotate", isChecked);
            }
        });

        //返回上级Activiy
        IVsetnormalkReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing needs saving on exit because the switch stored its value when it
                // changed.
                finish();
            }
        });
    }
}
