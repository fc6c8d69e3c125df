package com.tygrm.sdk.bean;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * What the game pays for.
 */
public class TYRPayGameParams {
    private String roleid, cporder_sn, product_name, coinNum, product_id, product_des, roleLevel,
            rolename, serverId, serverName, vip, attach;
    private double amount;
    private int buyNum;

    public void setRoleid(String roleid) { this.roleid = roleid; }
    public void setCporder_sn(String cporder_sn) { this.cporder_sn = cporder_sn; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setProduct_name(String product_name) { this.product_name = product_name; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(String coinNum) { this.coinNum = coinNum; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public void setProduct_des(String product_des) { this.product_des = product_des; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setAttach(String attach) { this.attach = attach; }

    public String getCporder_sn() { return cporder_sn; }
    public double getAmount() { return amount; }

    @Override
    public String toString() {
        return "roleid=" + roleid + " rolename=" + rolename + " roleLevel=" + roleLevel + " serverId=" + serverId
                + " serverName=" + serverName + " vip=" + vip + " product_id=" + product_id
                + " product_name=" + product_name + " product_des=" + product_des + " amount=" + amount
                + " buyNum=" + buyNum + " coinNum=" + coinNum + " cporder_sn=" + cporder_sn + " attach=" + attach;
    }
}
