/*
 * One success/failure callback pair; the success carries no data, and the failure an int code and
 * message.
 */
package com.branoro.vm.washer.ui.ui_interface;

public interface ExchangeRedPacketActivityInterface {
    void exchangeRedPacketSuc();
    void exchangeRedPacketFail(int errCode, String errMsg);
}
