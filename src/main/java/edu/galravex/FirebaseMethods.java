/*
 * Backend contract the game calls for accounts, progress and shared data, mostly in save and get
 * pairs. Every method returns void, so fetched data must come back through side effects, not
 * return values. AhlamNa.create calls loginPlayer(Player) and then getAvatar, getScore,
 * getInventory and getLeaderboard for a restored player. loginPlayer has two overloads, one taking
 * a saved Player and one taking an email and password.
 */
package edu.galravex;

import edu.galravex.Sprites.Inventory;
import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.HeadsHit;
import edu.galravex.Tools.HeadsResponseItem;
import edu.galravex.Tools.LeaderboardItem;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLevel;
import edu.galravex.Tools.QuestionAnswer;

public interface FirebaseMethods {
    public void loginPlayer(Player playerLocal);
    public void registerPlayer(Player player);
    public void loginPlayer(String email, String password);
    public void getPlayer();
    public void saveScore(PlayerLevel playerLevel);
    public void getScore();
    public void saveInventory(Inventory inventory);
    public void getInventory();
    public void saveHits(HeadsHit hits);
    public void saveHeadsQuestion(HeadsResponseItem heads);
    public void saveAnswers(QuestionAnswer qa);
    public void updateHeadsFlag(boolean HeadsGameFlag);

    public void saveAvatar(AvatarOnline avatarOnline);
    public void getAvatar();

    public void getOtherPlayerAvatar(String key);

    public void saveToLeaderBoard(LeaderboardItem item);
    public void getLeaderboard();


    public void inAppMessaging();

    public void saveInitialScore(PlayerLevel playerLevel);
    public void getInitialScore();

}
