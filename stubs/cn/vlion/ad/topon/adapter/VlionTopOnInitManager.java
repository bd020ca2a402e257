// Stand-in for the Vlion ad SDK's TopOn adapter init, which no registry serves. It loads no ad.
package cn.vlion.ad.topon.adapter;

import cn.vlion.ad.inland.base.util.init.VlionPrivateController;

public class VlionTopOnInitManager {
    private static final VlionTopOnInitManager INSTANCE = new VlionTopOnInitManager();
    private static VlionPrivateController privateController;
    private String oaid;

    public static VlionTopOnInitManager getInstance() { return INSTANCE; }

    public static void setCreatePrivateController(VlionPrivateController controller) {
        privateController = controller;
    }

    public void setOaid(String oaid) { this.oaid = oaid; }
}
