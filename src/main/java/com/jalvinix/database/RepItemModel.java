/*
 * Holds one item parsed from the lclLineNr array by DownloadServiceNew.readRepItemModels, which
 * DBHelper.bulkInsertRecords then writes as one table row. Setters store values unchanged and
 * getters return them. The field defaults decide what is written for any key the JSON omits.
 */
package com.jalvinix.database;

/**
 * The RepItemModel is responsible for Storing and providing the 
 * data received from the JSON response to DownloadServiceNew in a Object.
 */

public class RepItemModel 
{
    /**
     * Numeric fields start at 0 and keep that value when their JSON key is absent.
     */
    private int cmpgnYrNr = 0;
    private int campaignNumber = 0;
    private String lineNr = "";
    /**
     * The price is kept as text and bound with bindString into a column declared real. SQLite's
     * real affinity stores well-formed numeric text such as "4.99" as the number 4.99.
     */
    private String brchrPrcAmt = "";
    /**
     * Text fields start empty so that a field absent from the JSON still binds as "" rather than
     * null.
     */
    private String ccaInd = "";
    private String coordtrInd = "";
    private String dscntndItemInd = "";
    private String empleInd = "";
    private String forSaleInd = "";
    private int gomacBrchrPgNr = 0;
    private int maxQty = 0;
    /**
     * currQty is never read from the JSON, and the parser sets it to 0 explicitly for each item.
     */
    private int currQty = 0;
    private String mgrInd = "";
    private String prodTyp = "";
    private String repInd = "";
    /**
     * This is a long because the parser reads it with nextLong; it is stored with bindLong.
     */
    private long itemFscNr = 0;
    
    /**
     * This field and lineNrNm are filled from the nested lclLineNrLang array. When that array has
     * several entries, the last value of each wins.
     */
    private String lineNrShrtDescTxt = "";
    private String lineNrNm = "";
    
    /**
     * No branch of the parser sets this, so each parsed item keeps true and is written as 1.
     */
    private boolean isSupportFullRepOrd = true;
    
    /**
     * The parser reads busId as a string and keeps 0 when it is not an integer, e.g. "12a" gives
     * 0.
     */
    private int busId = 0;
    
    /**
     * This field and checkboxTicked default to "N" and are stored as text.
     */
    private String greyedOut = "N";
    private String checkboxTicked = "N";

    public int getCmpgnYrNr() {
        return cmpgnYrNr;
    }

    public void setCmpgnYrNr(int cmpgnYrNr) {
        this.cmpgnYrNr = cmpgnYrNr;
    }

    public int getCampaignNumber() {
        return campaignNumber;
    }

    public void setCampaignNumber(int campaignNumber) {
        this.campaignNumber = campaignNumber;
    }

    public String getLineNr() {
        return lineNr;
    }

    public void setLineNr(String lineNr) {
        this.lineNr = lineNr;
    }

    public String getCcaInd() {
        return ccaInd;
    }

    public void setCcaInd(String ccaInd) {
        this.ccaInd = ccaInd;
    }

    public String getCoordtrInd() {
        return coordtrInd;
    }

    public void setCoordtrInd(String coordtrInd) {
        this.coordtrInd = coordtrInd;
    }

    public String getDscntndItemInd() {
        return dscntndItemInd;
    }

    public void setDscntndItemInd(String dscntndItemInd) {
        this.dscntndItemInd = dscntndItemInd;
    }

    public String getEmpleInd() {
        return empleInd;
    }

    public void setEmpleInd(String empleInd) {
        this.empleInd = empleInd;
    }

    public String getForSaleInd() {
        return forSaleInd;
    }

    public void setForSaleInd(String forSaleInd) {
        this.forSaleInd = forSaleInd;
    }

    public int getGomacBrchrPgNr() {
        return gomacBrchrPgNr;
    }

    public void setGomacBrchrPgNr(int gomacBrchrPgNr) {
        this.gomacBrchrPgNr = gomacBrchrPgNr;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public int getCurrQty() {
        return currQty;
    }

    public void setCurrQty(int currQty) {
        this.currQty = currQty;
    }

    public String getMgrInd() {
        return mgrInd;
    }

    public void setMgrInd(String mgrInd) {
        this.mgrInd = mgrInd;
    }

    public String getProdTyp() {
        return prodTyp;
    }

    public void setProdTyp(String prodTyp) {
        this.prodTyp = prodTyp;
    }

    public String getRepInd() {
        return repInd;
    }

    public void setRepInd(String repInd) {
        this.repInd = repInd;
    }

    public long getItemFscNr() {
        return itemFscNr;
    }

    public void setItemFscNr(long itemFscNr) {
        this.itemFscNr = itemFscNr;
    }

    public String getLineNrShrtDescTxt() {
        return lineNrShrtDescTxt;
    }

    public void setLineNrShrtDescTxt(String lineNrShrtDescTxt) {
        this.lineNrShrtDescTxt = lineNrShrtDescTxt;
    }

    public String getLineNrNm() {
        return lineNrNm;
    }

    public void setLineNrNm(String lineNrNm) {
        this.lineNrNm = lineNrNm;
    }

    public boolean isSupportFullRepOrd() {
        return isSupportFullRepOrd;
    }

    /**
     * The setter name drops the "is" prefix of the field it sets.
     */
    public void setSupportFullRepOrd(boolean isSupportFullRepOrd) {
        this.isSupportFullRepOrd = isSupportFullRepOrd;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public String getBrchrPrcAmt() {
        return brchrPrcAmt;
    }

    public void setBrchrPrcAmt(String brchrPrcAmt) {
        this.brchrPrcAmt = brchrPrcAmt;
    }

    public String getGreyedOut() {
        return greyedOut;
    }

    /**
     * The value is stored as given. A null would reach bindString in bulkInsertRecords, which
     * rejects null, so no rows from that batch would be counted.
     */
    public void setGreyedOut(String greyedOut) {
        this.greyedOut = greyedOut;
    }

    public String getCheckboxTicked() {
        return checkboxTicked;
    }

    /**
     * The same rule applies here as for greyedOut: pass "" rather than null.
     */
    public void setCheckboxTicked(String checkboxTicked) {
        this.checkboxTicked = checkboxTicked;
    }
}
