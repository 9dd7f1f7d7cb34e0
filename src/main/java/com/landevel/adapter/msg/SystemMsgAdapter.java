package com.landevel.adapter.msg;

import com.landevel.entity.response.msg.MsgRes;

import java.util.List;

/**
 * System notices, in the same rows as the forum messages.
 */
public class SystemMsgAdapter extends BBSMsgAdapter {

    public SystemMsgAdapter(List<MsgRes> data) {
        super(data);
    }
}
