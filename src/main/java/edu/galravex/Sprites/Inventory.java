/*
 * Holds one public ownership flag per numbered clothing or accessory item, all starting as not
 * owned.
 */
package edu.galravex.Sprites;

public class Inventory {
    /**
     * Counts per category: glass 8, scarf 7, shirt 15, jacket 7, short 5, pants 15, shoes 15,
     * slipper 7, watch 5.
     */
    public boolean glass1, glass2, glass3, glass4, glass5, glass6, glass7, glass8;
    public boolean scarf1, scarf2, scarf3, scarf4, scarf5, scarf6, scarf7;
    public boolean shirt1, shirt2, shirt3, shirt4, shirt5, shirt6, shirt7, shirt8, shirt9, shirt10;
    public boolean shirt11, shirt12, shirt13, shirt14, shirt15, jacket1, jacket2, jacket3, jacket4, jacket5;
    public boolean jacket6, jacket7;
    public boolean short1, short2, short3, short4, short5;
    public boolean pants1, pants2, pants3, pants4, pants5, pants6, pants7, pants8, pants9, pants10;
    public boolean pants11, pants12, pants13, pants14, pants15;
    public boolean shoes1, shoes2, shoes3, shoes4, shoes5, shoes6, shoes7, shoes8, shoes9, shoes10;
    public boolean shoes11, shoes12, shoes13, shoes14, shoes15;
    public boolean slipper1, slipper2, slipper3, slipper4, slipper5, slipper6, slipper7;
    public boolean watch1, watch2, watch3, watch4, watch5;

    /**
     * Java already sets boolean fields to false, so the fields this constructor leaves out
     * (shirt11–15, pants7–15, shoes6–15) start false as well.
     */
    public Inventory() {
        this.glass1 = false;
        this.glass2 = false;
        this.glass3 = false;
        this.glass4 = false;
        this.glass5 = false;
        this.glass6 = false;
        this.glass7 = false;
        this.glass8 = false;
        this.scarf1 = false;
        this.scarf2 = false;
        this.scarf3 = false;
        this.scarf4 = false;
        this.scarf5 = false;
        this.scarf6 = false;
        this.scarf7 = false;
        this.shirt1 = false;
        this.shirt2 = false;
        this.shirt3 = false;
        this.shirt4 = false;
        this.shirt5 = false;
        this.shirt6 = false;
        this.shirt7 = false;
        this.shirt8 = false;
        this.shirt9 = false;
        this.shirt10 = false;
        this.jacket1 = false;
        this.jacket2 = false;
        this.jacket3 = false;
        this.jacket4 = false;
        this.jacket5 = false;
        this.jacket6 = false;
        this.jacket7 = false;
        this.short1 = false;
        this.short2 = false;
        this.short3 = false;
        this.short4 = false;
        this.short5 = false;
        this.pants1 = false;
        this.pants2 = false;
        this.pants3 = false;
        this.pants4 = false;
        this.pants5 = false;
        this.pants6 = false;
        this.shoes1 = false;
        this.shoes2 = false;
        this.shoes3 = false;
        this.shoes4 = false;
        this.shoes5 = false;
        this.slipper1 = false;
        this.slipper2 = false;
        this.slipper3 = false;
        this.slipper4 = false;
        this.slipper5 = false;
        this.slipper6 = false;
        this.slipper7 = false;
        this.watch1 = false;
        this.watch2 = false;
        this.watch3 = false;
        this.watch4 = false;
        this.watch5 = false;
    }
}
