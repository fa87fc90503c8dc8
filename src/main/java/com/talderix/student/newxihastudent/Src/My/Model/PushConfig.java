package com.talderix.student.newxihastudent.Src.My.Model;

/**
 * Message reminder switches (1 on, 0 off), stored through ASManager. Both start on.
 */
public class PushConfig {
    public int order = 1;
    public int system = 1;
}
