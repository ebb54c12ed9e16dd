/*
 * A home feed entry for a game that reports item type 3 and carries string fields for an app id,
 * game id, picture, placeholder picture and URL. Each value is stored and returned as given, with
 * no null or format checks.
 */
package com.lantevel.media.model;

public class HomeGameAdItem extends HomeVideoBaseItem {

    private String appId_pri;
    private String gameId;
    private String gamePic;
    private String gamePicHolder_pri;
    private String gameUrl;


    public String getAppId_pri() {
        return appId_pri;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGamePic() {
        return gamePic;
    }

    public String getGamePicHolder_pri() {
        return gamePicHolder_pri;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setAppId_pri(String appId_pri) {
        this.appId_pri = appId_pri;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGamePic(String gamePic) {
        this.gamePic = gamePic;
    }

    public void setGamePicHolder_pri(String gamePicHolder_pri) {
        this.gamePicHolder_pri = gamePicHolder_pri;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }



    /**
     * Type 3 sets this entry apart from the ad entries shown alongside it, which return 4, 5 or 7.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
