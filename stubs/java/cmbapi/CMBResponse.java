// Stand-in for the China Merchants Bank payment response (billing).
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
