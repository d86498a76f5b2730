/*
 * Captures two objects and four h0_2 values and, on invoke, passes them to one of four handlers
 * chosen by kind. The first constructor always sets kind 0 with two identities. The second takes
 * kind from its last argument, which decides whether invoke loads an identity, prepares a new one
 * for an account, or fills template fields.
 */
package fun.harshit.keelmail.ui;

import P.h0_2;

import X1.Function0;

import fun.harshit.keelmail.core.MailTemplate;
import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.Identity;

// Merged lambda: kind selects which form-filling handler runs on the four states.
public final class AccountUiLambda implements Function0 {
    public final int kind;
    public final Object identity;
    public final Object account;
    public final h0_2 first;
    public final h0_2 second;
    public final h0_2 third;
    public final h0_2 fourth;

    /**
     * Stores i in identity and the second Identity in account; case 0 passes them to applyIdentity
     * in that order, ahead of the four h0_2 values.
     */
    public AccountUiLambda(Identity i, Identity identity, h0_2 body, h0_2 updated, h0_2 signature, h0_2 replyTo) {
        this.kind = 0;
        this.identity = i;
        this.account = identity;
        this.first = body;
        this.second = updated;
        this.third = signature;
        this.fourth = replyTo;
    }

    /**
     * Keeps account in identity and onCreate in account. Kinds other than 0 pass onCreate last,
     * after the four h0_2 values, and cast identity to Identity for kind 1, Account for kind 2 or
     * MailTemplate for any other kind.
     */
    public AccountUiLambda(Object account, h0_2 base, h0_2 lastName, h0_2 password, h0_2 pass, h0_2 onCreate, int complete) {
        this.kind = complete;
        this.identity = account;
        this.first = base;
        this.second = lastName;
        this.third = password;
        this.fourth = pass;
        this.account = onCreate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return ComposeUiKt$ComposeScreen$6.applyIdentity((Identity) identity, (Identity) account, first, second, third, fourth);
            case 1: return SettingsUiKt$AccountDetailScreen$1$2$2.loadIdentity((Identity) identity, first, second, third, fourth, (h0_2) account);
            case 2: return SettingsUiKt$AccountDetailScreen$1$2$2.prepareNewIdentity((Account) identity, first, second, third, fourth, (h0_2) account);
            default: return AutomationUiKt.fillTemplateFields((MailTemplate) identity, first, second, third, fourth, (h0_2) account);
        }
    }
}
