/*
 * Constants holder for the platform code; its only member is a fixed public key string.
 */
package com.mellerel.bcore.platform.internal;

/**
 * 平台常量
 */
public final class PlatformConst {

    /**
     * 登录token与下单数据的RSA公钥（Base64编码的X.509格式，2048位）
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy4Xg9r4edgHavLX8YyZKuUZlckOA7Ps1a1nrhbZ9JU2jqhgklqScmNvhdxMRwBWVEs7BpGjmfhSKqNY6dE57atXeyoX4NMCXRL0IRSBhSi8Di47RocByPuw0rsc1UlVd2anvZe5A5Z3NPzjwUvWlaKmWPOvwRjIyASftVkXaJU/MFs0+A1+n0MVQIyHRW7dfICXYispsfRQ7eBEuVJ1DeohxhLyifdbvb3UeSbzM5IOsMxW5PDqSR3zzUA7o4lvv2LShN9nXbx9ec0j5CXbdzyIV3nbP9+H6pnqifPLepUA+JS9yAucT4RZRx/FQze5an3zeQTkBDsZaPXo8C5dv2QIDAQAB";

    /**
     * Private constructor keeps the holder from being instantiated.
     */
    private PlatformConst() {
    }
}
