/*
 * Generic text-input screen that shows a caller-given label and starting text and hands the edited
 * text back. start carries "title" and "content" extras. On confirm, non-empty text is returned in
 * the "data" extra with RESULT_OK and the screen closes.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

public class CommonInputActivity
        extends BaseActivity
{
    private TextView title;
    private EditText content;
    private String titleStr;
    private String contentStr;
    private TextView titleTv;

    @Override
    public int getLayoutID()
    {
        return R.layout.activity_edit_info;
    }

    /**
     * Uses context.startActivity, so a caller launching through this helper gets no result; to
     * receive "data", the caller must start this screen for a result itself.
     */
    public static void start(Context context, String title,String content)
    {
        Intent intent = new Intent(context, CommonInputActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState)
    {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_name);
        title = (TextView)findViewById(R.id.text_view);
        content = (EditText)findViewById(R.id.edit_text);

        titleStr = getIntent().getStringExtra("title");
        contentStr = getIntent().getStringExtra("content");

        title.setText(titleStr);
        content.setText(contentStr);
        // The header always reads the fixed text; the caller's title goes to the label above the
        // field instead.
        titleTv.setText("输入信息");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.back_ll:
                // Leaving without setResult gives the caller RESULT_CANCELED and no Intent.
                finish();
                break;
            case R.id.button:
                // StringUtils.isEmpty checks only for null or zero length, so input made only of
                // spaces, such as "  ", passes and is returned.
                if (StringUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data",content.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }
}
