package com.zenrira.yixun.newmod.ks.activity;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.utils.DebugLog;
import com.yxrj.meilixiangc.R;

public class PerformanceActivity extends AppCompatActivity {

    /**
     * Created once per activity, so every picker opens on the date and time this activity was
     * created.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Whether the box shows; each new screen starts with it shown, as its layout does.
     */
    private boolean isshow = true;
    private void showDatePicker(final TextView textView) {
        c.add(Calendar.YEAR,0);
        // Upper bound for the picker: dates after c's moment cannot be chosen.
        long maxTime = c.getTimeInMillis();
        // 显示对话框
        DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int tyear, int month, int dayOfMonth) {
                String date = "年-月-日："+tyear+"-"+(month+1)+"-"+dayOfMonth;
                DebugLog.logAll(date);
                // DatePicker months are zero-based, so add one for display; unpadded, e.g. January
                // day 5 gives "/1/5".
                textView.setText(String.format("%s/%s/%s",tyear,month+1,dayOfMonth));
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)
                                           );
        dialog.getDatePicker().setMaxDate(maxTime);
        dialog.show();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));
        c.set(Calendar.MONTH, c.get(Calendar.MONTH));
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
        setContentView(R.layout.performance_activity);
        LinearLayout t = findViewById(R.id.time);
        LinearLayout t1 = findViewById(R.id.time1);
        LinearLayout box = findViewById(R.id.box);
        LinearLayout btna = findViewById(R.id.btna);
        LinearLayout btnb = findViewById(R.id.btnb);
        LinearLayout typeBtn =findViewById(R.id.type_btn);
        TextView text = findViewById(R.id.text);
        TextView text1 = findViewById(R.id.text1);
        Button btn = findViewById(R.id.btn);
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PerformanceActivity.this.finish();
            }
        });
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(text);
            }
        });
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(text1);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isshow true means the box is showing now, so this tap hides it; the flag flips
                // after either branch.
                if(isshow) {
                    box.setVisibility(View.GONE);
                }else{
                    box.setVisibility(View.VISIBLE);
                }isshow = !isshow;
            }
        });
        btna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset uses c, the creation date, in the same unpadded format as the picker so
                // both fields match.
                String date = String.format("%s/%s/%s",c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
                text.setText(date);
                text1.setText(date);
                CommonUtils.showCustomToast(PerformanceActivity.this,"已重置");
            }
        });
        btnb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showCustomToast(PerformanceActivity.this,"点击确认");
                // Only logs both texts as shown; nothing is parsed or checked.
                String info = "t="+text.getText()+"-t1="+text1.getText();
                DebugLog.logAll(info);

            }
        });

    }
}
