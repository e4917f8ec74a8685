/*
 * Shows each system notification's memo and added time exactly as they arrive, with no formatting
 * and no click targets.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SysNotifiBean;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SysNotifiBean,BaseViewHolder> {
    public SystemMessageAdapter(@Nullable List<SysNotifiBean> data) {
        super(R.layout.sys_msg_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysNotifiBean item) {

        helper.setText(R.id.system_message_item_content,item.getNotifiMemo())
                .setText(R.id.system_message_item_time,item.getAddTime());

    }
}
