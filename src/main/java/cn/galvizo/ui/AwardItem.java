/*
 * Holds one award row: a name, index, label and score set once by the constructor, plus the award
 * block that owns it.
 */
package cn.galvizo.ui;

final class AwardItem
{
    public AwardItem(CBlockQueryAward block, String name, int index, String label, int score)
    {
        award = block;
        this.name = name;
        this.index = index;
        this.label = label;
        this.score = score;
    }

    public String name;
    public int index;
    public String label;
    public int score;
    final CBlockQueryAward award;
}
