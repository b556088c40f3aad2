/*
 * Local player profile: name, contact, birth date, location and school, flags for accepted terms
 * and completed heads, and a language number.
 */
package edu.galravex.Tools;

public class Player {

    public String last_name;
    public String first_name;
    public String middle_name;
    public String nick_name;
    public String sex;
    public String contactNo;
    public String email;
    public String birthDay;
    public String birthDayMonth;
    public String birthDayYear;
    public String province;
    public String municipality;
    public String city;
    public String school;
    public boolean acceptedTerms;
    public String region;
    public double regloc_lat;
    public double regloc_lng;
    public boolean completedHeads;
    public int language;

}
