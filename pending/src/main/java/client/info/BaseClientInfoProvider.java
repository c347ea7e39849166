/*
 * Forms a chain of responsibility in which every query goes to the next provider when one is
 * linked. Otherwise it returns a placeholder: "unknown" for strings, or a ClientInfo filled with
 * "unknown". Subclasses override only what they can answer and call super to pass the rest down. A
 * query therefore travels until some provider overrides it or the chain ends.
 */
package client.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.ClientInfo;

class BaseClientInfoProvider implements ClientInfoProvider {

    /**
     * Null marks the end of the chain. ClientInfoProviderChain sets this through setNext on every
     * provider but the last.
     */
    @Nullable
    protected BaseClientInfoProvider next;

    @NonNull
    @Override
    public ClientInfo getClientInfo() {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getClientInfo();
        }
        return new ClientInfo("unknown", "unknown", "unknown", "unknown");
    }

    @NonNull
    @Override
    public String getOsName() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getOsName();
        }
        return "unknown";
    }

    @NonNull
    @Override
    public String getManufacturer() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getManufacturer();
        }
        return "unknown";
    }

    @NonNull
    @Override
    public String getOsSdkVersion() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getOsSdkVersion();
        }
        return "unknown";
    }

    @NonNull
    @Override
    public String getOsVersion() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getOsVersion();
        }
        return "unknown";
    }

    @NonNull
    @Override
    public String getModel() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getModel();
        }
        return "unknown";
    }

    public void setNext(BaseClientInfoProvider next){
        this.next = next;
    }

    @NonNull
    @Override
    public String getLocale() {
        BaseClientInfoProvider next = this.next;
        if(next != null) {
            return next.getLocale();
        }
        return "unknown";
    }
}
