package com.xd.intl.account.entity;

/**
 * Result of a provider sign-in, later exchanged with the account server. Stored as JSON.
 * {@code token} is the provider's credential (the one-key token, or the verification code);
 * {@code userId} is the account on the provider's side (the phone number for a verification
 * code); {@code subType} tells how a phone sign-in was done: "sim" for one-key, "sms" for a
 * verification code.
 */
public class SignInToken {
    private int type;
    private String token;
    private String secret;
    private String userId;
    private String unionId;
    private String userName;
    private String avatar;
    private String subType;

    public SignInToken(int type, String token, String secret, String userId, String unionId,
                       String userName, String avatar, String subType) {
        this.type = type;
        this.token = token;
        this.secret = secret;
        this.userId = userId;
        this.unionId = unionId;
        this.userName = userName;
        this.avatar = avatar;
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getUserId() {
        return userId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSubType() {
        return subType;
    }
}
