package custom.widgets.timeSelector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import custom.widgets.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日时分选择对话框，可选范围为构造时给出的 [开始, 结束]（精确到分钟）
 */
public class TimeSelectorDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * 选择模式：YMDHM 为年月日时分
     */
    public enum MODE {
        YMDHM
    }

    private final ResultHandler resultHandler;
    private final Calendar startTime;
    private final Calendar endTime;
    private final Calendar selectTime;
    private boolean isLoop = true;
    private MODE mode = MODE.YMDHM;

    private NumberPicker pickerYear;
    private NumberPicker pickerMonth;
    private NumberPicker pickerDay;
    private NumberPicker pickerHour;
    private NumberPicker pickerMinute;

    public TimeSelectorDialog(Context context, ResultHandler resultHandler, long startDate, long endDate) {
        super(context, R.style.normal_dialog);
        this.resultHandler = resultHandler;
        startTime = toMinute(startDate);
        endTime = toMinute(Math.max(startDate, endDate));
        selectTime = (Calendar) startTime.clone();
    }

    /**
     * 滚轮是否首尾循环
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * 初始选中的时间，超出范围时取最近的边界
     */
    public void setInitSelectTime(long time) {
        selectTime.setTimeInMillis(toMinute(time).getTimeInMillis());
        clamp();
        if (pickerYear != null) {
            refreshPickers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_selector);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        pickerYear = (NumberPicker) findViewById(R.id.dialog_time_selector_year);
        pickerMonth = (NumberPicker) findViewById(R.id.dialog_time_selector_month);
        pickerDay = (NumberPicker) findViewById(R.id.dialog_time_selector_day);
        pickerHour = (NumberPicker) findViewById(R.id.dialog_time_selector_hour);
        pickerMinute = (NumberPicker) findViewById(R.id.dialog_time_selector_minute);
        NumberPicker[] pickers = {pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute};
        final String[] units = {"年", "月", "日", "时", "分"};
        for (int i = 0; i < pickers.length; i++) {
            final String unit = units[i];
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value < 10 ? "0" + value : "" + value) + unit;
                }
            });
            pickers[i].setOnValueChangedListener(this);
        }
        findViewById(R.id.dialog_time_selector_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_time_selector_enter).setOnClickListener(this);
        refreshPickers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_time_selector_enter && resultHandler != null) {
            Calendar result = (Calendar) selectTime.clone();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(result.getTime());
            resultHandler.handle(result.get(Calendar.YEAR), result.get(Calendar.MONTH) + 1,
                    result.get(Calendar.DAY_OF_MONTH), result.get(Calendar.HOUR_OF_DAY),
                    result.get(Calendar.MINUTE), result, time);
        }
        dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = pickerYear.getValue();
        int month = pickerMonth.getValue() - 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int day = Math.min(pickerDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectTime.clear();
        selectTime.set(year, month, day, pickerHour.getValue(), pickerMinute.getValue(), 0);
        clamp();
        refreshPickers();
    }

    /**
     * 按当前选中的时间重设各列的范围和值：与开始（结束）时间同一年/月/日/时的，前一列限定后一列的下限（上限）
     */
    private void refreshPickers() {
        boolean atStart = true;
        boolean atEnd = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute};
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? startTime.get(field) : selectTime.getActualMinimum(field);
            int max = atEnd ? endTime.get(field) : selectTime.getActualMaximum(field);
            int value = selectTime.get(field);
            NumberPicker picker = pickers[i];
            picker.setMinValue(min + offset);
            picker.setMaxValue(max + offset);
            picker.setValue(value + offset);
            picker.setWrapSelectorWheel(isLoop);
            atStart = atStart && value == startTime.get(field);
            atEnd = atEnd && value == endTime.get(field);
        }
    }

    private void clamp() {
        if (selectTime.before(startTime)) {
            selectTime.setTimeInMillis(startTime.getTimeInMillis());
        } else if (selectTime.after(endTime)) {
            selectTime.setTimeInMillis(endTime.getTimeInMillis());
        }
    }

    private static Calendar toMinute(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public interface ResultHandler {
        /**
         * month 从 1 开始；time 为 "yyyy-MM-dd HH:mm"
         */
        void handle(int year, int month, int day, int hour, int minute, Calendar selectTime, String time);
    }
}
