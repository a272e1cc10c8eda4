/*
 * Lets the user pick a start and an end date, hide or show a filter box, reset both dates and
 * confirm. calendar is read once, when the activity object is built, and nothing here moves it.
 * That one moment is the picker's opening date, its latest selectable day and the reset value.
 * showDatePicker serves both date rows and writes its result straight into whichever TextView it
 * is given. Confirm only logs the two texts as they stand.
 */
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

    private Calendar calendar = Calendar.getInstance();
    /**
     * Whether the box shows; each new screen starts with it shown, as its layout does.
     */
    private boolean boxShown = true;
    /**
     * Opens a date dialog for textView. A chosen date replaces its text, while cancelling calls no
     * listener and leaves the text as it was.
     */
    private void showDatePicker(final TextView textView) {
        // Upper bound for the picker: dates after calendar's moment cannot be chosen.
        long maxTime = calendar.getTimeInMillis();
        // 显示对话框
        DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = "年-月-日："+year+"-"+(month+1)+"-"+dayOfMonth;
                DebugLog.logAll(date);
                // DatePicker months are zero-based, hence month+1, and nothing is zero-padded, so
                // month index 2 with day 5 shows as year/3/5.
                textView.setText(String.format("%s/%s/%s",year,month+1,dayOfMonth));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)
                                           );
        // The limit is set before show, so it holds from the first frame the dialog displays.
        dialog.getDatePicker().setMaxDate(maxTime);
        dialog.show();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_activity);
        // The two date rows and the reset and confirm controls are LinearLayouts that act as
        // buttons; only toggleButton is a real Button.
        LinearLayout startTimeButton = findViewById(R.id.time);
        LinearLayout endTimeButton = findViewById(R.id.time1);
        LinearLayout box = findViewById(R.id.box);
        LinearLayout resetButton = findViewById(R.id.btna);
        LinearLayout confirmButton = findViewById(R.id.btnb);
        LinearLayout typeBtn =findViewById(R.id.type_btn);
        TextView startDateText = findViewById(R.id.text);
        TextView endDateText = findViewById(R.id.text1);
        Button toggleButton = findViewById(R.id.btn);
        // Tapping the type row closes this screen instead of opening a chooser, which returns to
        // whatever screen started it.
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PerformanceActivity.this.finish();
            }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startDateText);
            }
        });
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(endDateText);
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // boxShown true means the box is showing now, so this tap hides it; the flag
                // flips after either branch.
                if(boxShown) {
                    box.setVisibility(View.GONE);
                }else{
                    box.setVisibility(View.VISIBLE);
                }boxShown = !boxShown;
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset uses calendar, the creation date, in the same unpadded format as the
                // picker so both fields match.
                String date = String.format("%s/%s/%s",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
                startDateText.setText(date);
                endDateText.setText(date);
                CommonUtils.showCustomToast(PerformanceActivity.this,"已重置");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showCustomToast(PerformanceActivity.this,"点击确认");
                // Logs the texts exactly as displayed, for example t=Y/3/5-t1=Y/3/9, so a field
                // never picked logs whatever its layout put there.
                String info = "t="+startDateText.getText()+"-t1="+endDateText.getText();
                DebugLog.logAll(info);

            }
        });

    }
}
