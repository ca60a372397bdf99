/*
 * Holds one node of a tree of named entries. Each node carries identifiers, counts and text
 * values, plus two child collections: childNames with bare strings, and childAllNames with full
 * nested nodes of this same class. Nothing links the two child lists, so a caller that fills one
 * must fill the other itself if both are read. No field has an initializer and there is no
 * explicit constructor, so every String and list starts null and every int starts at 0. toString
 * walks the whole subtree through childAllNames.
 */
package ssyx.longlive.course.models;

import java.util.ArrayList;

public class KnowledgeModule {

    private String subject_id;

    private String charpter_id;

    private String section_id;

    private String name;

    private String juan_id;

    private String sc_status;

    /**
     * The four int fields d_total, rnum, charpter_type and display_index read as 0 when unset, so
     * a stored 0 cannot be told apart from a missing value. total, rate and the standard_* values
     * are Strings instead, so they read as null when unset and need parsing before any arithmetic.
     */
    private int d_total;

    private int rnum;

    private String standard_rate;

    private String standard_rnum;

    private String standard_total;

    private String total;

    private String tips;

    private String rate;

    private int charpter_type;

    private int display_index;

    /**
     * Both child lists are stored and returned by reference, with no copy, so edits made through a
     * getter's result change this node.
     */
    private ArrayList<String> childNames;

    /**
     * Each element is itself a KnowledgeModule that may carry its own childAllNames, so the
     * structure can nest to any depth.
     */
    private ArrayList<KnowledgeModule> childAllNames;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id( String subject_id ) {
        this.subject_id = subject_id;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id( String charpter_id ) {
        this.charpter_id = charpter_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id( String section_id ) {
        this.section_id = section_id;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id( String juan_id ) {
        this.juan_id = juan_id;
    }

    public String getSc_status() {
        return sc_status;
    }

    public void setSc_status( String sc_status ) {
        this.sc_status = sc_status;
    }

    public int getD_total() {
        return d_total;
    }

    public void setD_total( int d_total ) {
        this.d_total = d_total;
    }

    public int getRnum() {
        return rnum;
    }

    public void setRnum( int rnum ) {
        this.rnum = rnum;
    }

    public String getStandard_rate() {
        return standard_rate;
    }

    public void setStandard_rate( String standard_rate ) {
        this.standard_rate = standard_rate;
    }

    public String getStandard_rnum() {
        return standard_rnum;
    }

    public void setStandard_rnum( String standard_rnum ) {
        this.standard_rnum = standard_rnum;
    }

    public String getStandard_total() {
        return standard_total;
    }

    public void setStandard_total( String standard_total ) {
        this.standard_total = standard_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal( String total ) {
        this.total = total;
    }

    public String getTips() {
        return tips;
    }

    public void setTips( String tips ) {
        this.tips = tips;
    }

    public String getRate() {
        return rate;
    }

    public void setRate( String rate ) {
        this.rate = rate;
    }

    public int getCharpter_type() {
        return charpter_type;
    }

    public void setCharpter_type( int charpter_type ) {
        this.charpter_type = charpter_type;
    }

    public int getDisplay_index() {
        return display_index;
    }

    public void setDisplay_index( int display_index ) {
        this.display_index = display_index;
    }

    public ArrayList<String> getChildNames() {
        return childNames;
    }

    public void setChildNames( ArrayList<String> childNames ) {
        this.childNames = childNames;
    }

    public ArrayList<KnowledgeModule> getChildAllNames() {
        return childAllNames;
    }

    public void setChildAllNames( ArrayList<KnowledgeModule> childAllNames ) {
        this.childAllNames = childAllNames;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. d_total and rnum are quoted like strings although they
        // are ints. The child lists print through their own toString, so a node with two children
        // named A and B shows childNames=[A, B], and childAllNames expands every nested node in
        // full.
        return "KnowledgeModule{" +
                "subject_id='" + subject_id + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", name='" + name + '\'' +
                ", juan_id='" + juan_id + '\'' +
                ", sc_status='" + sc_status + '\'' +
                ", d_total='" + d_total + '\'' +
                ", rnum='" + rnum + '\'' +
                ", standard_rate='" + standard_rate + '\'' +
                ", standard_rnum='" + standard_rnum + '\'' +
                ", standard_total='" + standard_total + '\'' +
                ", total='" + total + '\'' +
                ", tips='" + tips + '\'' +
                ", rate='" + rate + '\'' +
                ", charpter_type=" + charpter_type +
                ", display_index=" + display_index +
                ", childNames=" + childNames +
                ", childAllNames=" + childAllNames +
                '}';
    }
}
