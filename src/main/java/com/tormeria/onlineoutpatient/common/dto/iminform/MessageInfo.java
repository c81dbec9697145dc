/*
 * Mutable carrier for an instant-messaging send: a list of receiver accounts, a single account,
 * the sender's own account, the message body, a sync flag and an action type. It has only a
 * no-argument constructor, so every field stays null until its setter runs, and toString prints
 * every field for logging.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;

import java.util.List;

/**
 * @ClassName MessageInfo
 * @Description 即时通讯消息体
 */
public class MessageInfo {

    /**
     * Holds a group of receiver accounts, next to the single account below.
     */
    private List<AccountVO> receiveAccounts;

    private AccountVO singleAccount;

    private AccountVO selfAccount;

    private Message message;

    private Long syncFlag;

    private String actionType;

    /**
     * As the only constructor, it leaves every field null; callers fill the object through
     * setters.
     */
    public MessageInfo() {
    }

    public List<AccountVO> getReceiveAccounts() {
        return receiveAccounts;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * object.
     */
    public void setReceiveAccounts(List<AccountVO> receiveAccounts) {
        this.receiveAccounts = receiveAccounts;
    }

    public AccountVO getSingleAccount() {
        return singleAccount;
    }

    public void setSingleAccount(AccountVO singleAccount) {
        this.singleAccount = singleAccount;
    }

    public AccountVO getSelfAccount() {
        return selfAccount;
    }

    public void setSelfAccount(AccountVO selfAccount) {
        this.selfAccount = selfAccount;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Long getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(Long syncFlag) {
        this.syncFlag = syncFlag;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and only actionType is wrapped in single quotes.
        return "MessageInfo{" +
                "receiveAccounts=" + receiveAccounts +
                ", singleAccount=" + singleAccount +
                ", selfAccount=" + selfAccount +
                ", message=" + message +
                ", syncFlag=" + syncFlag +
                ", actionType='" + actionType + '\'' +
                '}';
    }
}
