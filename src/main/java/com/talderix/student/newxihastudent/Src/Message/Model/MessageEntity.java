package com.talderix.student.newxihastudent.Src.Message.Model;

import com.talderix.student.newxihastudent.CommonClass.BaseEntity;

/**
 * Answer of the message list call: code and msg, with the page of messages in data.
 */
public class MessageEntity extends BaseEntity {
    private DataHelper data;

    public DataHelper getData() {
        return data;
    }
}
