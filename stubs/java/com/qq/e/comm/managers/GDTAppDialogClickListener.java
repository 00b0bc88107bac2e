package com.qq.e.comm.managers;

public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
