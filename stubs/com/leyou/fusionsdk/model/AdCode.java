// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.model;

public class AdCode {
    private final String codeId;

    AdCode(String codeId) { this.codeId = codeId; }

    public String getCodeId() { return codeId; }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public AdCode build() { return new AdCode(codeId); }
    }
}
