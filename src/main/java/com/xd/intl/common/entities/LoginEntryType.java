package com.xd.intl.common.entities;

/**
 * Sign-in providers. The type number is the key a provider's token is stored under.
 */
public enum LoginEntryType {
    PHONE(13);

    private final int type;

    LoginEntryType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
