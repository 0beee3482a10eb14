package relax;

/**
 * One server of the chooser's list, as the remote "relax_list" gives it. type 1 is the US flag,
 * 2 the Canadian one; the port is drawn from portStart (inclusive) to portEnd (exclusive).
 */
public class RelaxItem {
    public String name;
    public int type;
    public String host;
    public String pwd;
    public String proto;
    public int portStart;
    public int portEnd;
}
