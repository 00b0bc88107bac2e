package cn.tongdun.captchalib;

/**
 * Stand-in for the Tongdun captcha's settings.
 */
public final class CaptchaConfig {
    final String partnerCode;

    private CaptchaConfig(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public static final class Builder {
        private String partnerCode;

        public Builder partnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
            return this;
        }

        public CaptchaConfig build() {
            return new CaptchaConfig(partnerCode);
        }
    }
}
