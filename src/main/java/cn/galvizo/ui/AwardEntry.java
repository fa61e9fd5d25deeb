/*
 * Holds one award record's code, amount, title and description, tied to its owning award block.
 */
package cn.galvizo.ui;

final class AwardEntry
{
    AwardEntry(CBlockQueryAward block)
    {
        award = block;
    }
    public short code;
    public int amount;
    public String title;
    public String description;
    final CBlockQueryAward award;
}
