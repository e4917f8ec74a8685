/*
 * Reuses the homework photo picking and upload flow to attach diagnosis photos to a sick-leave
 * attendance record, overriding only the layout, setup, empty-selection hint and final save. The
 * uploaded paths arrive in postData as one comma-joined string and are saved as imgPath on record
 * saId.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.common.NetCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传病假的诊断结果：选择照片，上传后保存到该请假记录，校医查看（选图和上传同 UploadHomeworkPicActivity）
 */
public class UploadSickResultActivity extends UploadHomeworkPicActivity {
    private int saId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_sick_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        // saId comes from the intent's id extra, 0 when absent; the content extra is shown above
        // the photo grid.
        saId = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
        // Uses "sick" as the placeholder string for the add cell.
        initImgList(R.id.upload_sick_result_rv, "sick");
    }

    @Override
    protected String getNoPhotoHint() {
        return "请先选择诊断结果照片";
    }

    /**
     * 保存诊断结果
     */
    @Override
    protected void postData(String imgPath) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("saId", saId);
        params.addParameter("imgPath", imgPath);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                uploadDialog.dismiss();
                // Unlike the homework save, success here is a reply reading "true" rather than a
                // positive number.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("提交成功");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败");
                }
            }

            @Override
            public void fail(String data) {
                uploadDialog.dismiss();
                ToastUtils.showShort("提交失败");
            }
        });
    }
}
