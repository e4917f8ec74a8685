/*
 * Edits one field of a student, parent or school record. start packs the record id, a type code,
 * the server field key, a label and the current value. initView reads them back. On confirm, the
 * non-empty text goes to one of three update endpoints chosen by type; each posts the SPUtils
 * token, the record id and a key=value pair. A "true" response toasts success and closes the
 * screen.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:修改信息页面
 */

public class EditInfoActivity
		extends BaseActivity
{

	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 标题
	 */
	private String titleStr;
	/**
	 * 类型：1->学生，4->家长，11->学校
	 */
	private int type;
	/**
	 * 需要修改的id
	 */
	private int ID;
	/**
	 * 修改的内容
	 */
	private EditText content;
	/**
	 * 关键字
	 */
	private String keyStr;
	/**
	 * 初始内容
	 */
	private String contentStr;

	@Override
	public int getLayoutID()
	{
		return R.layout.activity_edit_info;
	}

	/**
	 * The id comes first, before the Context. The id and type are read back with default 0, and a
	 * type other than 1, 4 or 11 makes the confirm button do nothing.
	 */
	public static void start(int id, Context context, int type, String key, String title,
			String content)
	{

		Intent intent = new Intent(context, EditInfoActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		intent.putExtra("content", content);
		context.startActivity(intent);

	}

	@Override
	public void initView(@NonNull Bundle savedInstanceState)
	{
		findViewById(R.id.back_ll).setOnClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);
		title = (TextView) findViewById(R.id.text_view);
		// The layout is shared with CommonInputActivity; here only the label and the edit box are
		// filled.
		content = (EditText) findViewById(R.id.edit_text);

		type = getIntent().getIntExtra("type", 0);
		ID = getIntent().getIntExtra("id", 0);
		titleStr = getIntent().getStringExtra("title");
		keyStr = getIntent().getStringExtra("key");
		contentStr = getIntent().getStringExtra("content");

		title.setText(titleStr);
		content.setText(contentStr);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_ll:
				finish();
				break;
			case R.id.button:
				if (StringUtils.isEmpty(content.getText().toString()))
				{
					ToastUtils.showShort("请输入内容");
				} else
				{
					// For example, type 4 with key "name" and text "Li" posts name=Li, plus spId
					// and token, to the parent update endpoint.
					if (type == 1)
					{
						studentPostData(keyStr, content.getText().toString());
					} else if (type == 4)
					{
						parentPostData(keyStr, content.getText().toString());
					} else if (type == 11)
					{
						schoolPostData(keyStr, content.getText().toString());
					}
				}
				break;
		}
	}

	/**
	 * 根据类型修改对应信息，学生
	 */
	private void studentPostData(String key, String value)
	{
		RequestParams params =
				new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/update"));
		params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
		// The record id is sent as "siId" here and in schoolPostData, but as "spId" for parents.
		params.addParameter("siId", ID);
		// The key is used as the parameter name exactly as the caller gave it, so it must match
		// the server's field name.
		params.addParameter(key, value);
		x.http().post(params, new NetCallback()
		{
			@Override
			public void success(String result)
			{
				// Boolean.valueOf is true only for "true" in any letter case; any other body,
				// including null, counts as failure and the screen stays open.
				if (Boolean.valueOf(result))
				{
					ToastUtils.showShort("修改成功");
					finish();
				} else
				{
					ToastUtils.showShort("修改失败");

				}
			}

			// A failed request leaves the screen open, and this class adds no message.
			@Override
			public void fail(String data)
			{

			}
		});
	}

	/**
	 * 根据类型修改对应信息，家长
	 */
	private void parentPostData(String key, String value)
	{
		RequestParams params =
				new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentParentInfo/update"));
		params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
		// The parent record id travels under "spId"; the result handling below follows the same
		// "true" rule as for students.
		params.addParameter("spId", ID);
		params.addParameter(key, value);
		x.http().post(params, new NetCallback()
		{
			@Override
			public void success(String result)
			{
				if (Boolean.valueOf(result))
				{
					ToastUtils.showShort("修改成功");
					finish();
				} else
				{
					ToastUtils.showShort("修改失败");

				}
			}

			@Override
			public void fail(String data)
			{

			}
		});
	}

	/**
	 * 根据类型修改对应信息，学校
	 */
	private void schoolPostData(String key, String value)
	{
		RequestParams params =
				new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolInfo/update"));
		params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
		// The school update reuses the "siId" name for its id, and its result is judged the same
		// way.
		params.addParameter("siId", ID);
		params.addParameter(key, value);
		x.http().post(params, new NetCallback()
		{
			@Override
			public void success(String result)
			{
				if (Boolean.valueOf(result))
				{
					ToastUtils.showShort("修改成功");
					finish();
				} else
				{
					ToastUtils.showShort("修改失败");

				}
			}

			@Override
			public void fail(String data)
			{

			}
		});
	}
}
