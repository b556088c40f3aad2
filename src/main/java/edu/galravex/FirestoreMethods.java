/*
 * Smaller backend contract covering login, registration, player fetch and score and avatar saves,
 * all returning void.
 */
package edu.galravex;

import edu.galravex.Tools.AvatarOnline;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLevel;

public interface FirestoreMethods {
    public void loginPlayer(String email, String password);
    public void registerPlayer(Player player);
    public void getPlayer();
    public void saveScore(PlayerLevel playerLevel);
    public void saveAvatar(AvatarOnline avatarOnline);
}
