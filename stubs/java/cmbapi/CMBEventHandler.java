// Stand-in for the China Merchants Bank payment result handler (billing).
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse resp);
}
