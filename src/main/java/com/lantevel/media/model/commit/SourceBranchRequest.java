/*
 * Request body of public attribution fields such as source, channel and campaign. Flags such as
 * isFirstSession are ints rather than booleans and default to 0.
 */
package com.lantevel.media.model.commit;

public class SourceBranchRequest {
    public String ad;
    public String adPartnerName;
    public String app;
    public String campaign;
    public String channel;
    public int clickedBranchLink;
    public int creationSource;
    public String feature;
    public int isFirstSession;
    public int marketing;
    public int matchGuaranteed;
    public int oneTimeUse;
    public String os;
    public int seconds;
    public String source;
}
