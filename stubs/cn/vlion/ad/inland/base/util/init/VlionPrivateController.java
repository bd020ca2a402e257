// Stand-in for the Vlion ad SDK's privacy controller, which no registry serves.
package cn.vlion.ad.inland.base.util.init;

public abstract class VlionPrivateController {
    public boolean isCanUseLocation() { return false; }

    public boolean isCanUseGaid() { return false; }

    public String getOaid() { return null; }
}
