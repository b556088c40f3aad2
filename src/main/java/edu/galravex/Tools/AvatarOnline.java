/*
 * Plain data holder for an avatar's name, code and chosen hair, eyes and clothing pieces, all as
 * strings.
 */
package edu.galravex.Tools;

public class AvatarOnline {

    public String avatar_name;
    public String avatar_code;
    public String avatar_hair;
    public String avatar_eye;
    public String lower_clad;
    public String upper_clad;
    public String neck_gear;
    public String eye_gear;
    public String arm_gear;
    public String foot_wear;
}
