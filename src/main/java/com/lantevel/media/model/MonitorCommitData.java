/*
 * Holds a flat record of string values, each written and read through its own setter and getter,
 * with nothing derived or computed. There is no constructor, so every field starts null. Fields,
 * getters and setters are each listed in the same alphabetical order, so a new member belongs at
 * the matching spot in all three runs.
 */
package com.lantevel.media.model;

public class MonitorCommitData {
    /**
     * Every field is a String, including any that may hold numbers, so no numeric range applies
     * and parsing is left to whoever reads the value.
     */
    private String ap;
    private String apt;
    private String at;
    private String car;
    private String cc;
    private String cm;
    private String cn;
    private String cp;
    private String cr;
    private String csr;
    private String dbo;
    private String dbot;
    private String dbr;
    private String dd;
    private String dfp;
    private String dhar;
    private String did;
    private String dif;
    private String dih;
    private String dil;
    private String dir;
    private String diw;
    private String dma;
    private String dmo;
    private String dn;
    private String dp;
    private String dro;
    private String ds;
    private String dse;
    private String dtg;
    private String dtp;
    private String dus;
    /**
     * id, did, lid, nwid, uid and uuid are separate fields; setting one never fills or changes
     * another.
     */
    private String id;
    /**
     * Kept as free text; no length or digit check is made.
     */
    private String imei;
    private String lbt;
    private String lc;
    private String ld;
    private String lid;
    private String llan;
    private String lr;
    private String lre;
    private String ltz;
    private String lu;
    /**
     * Kept as free text with no format check.
     */
    private String mac;
    private String map;
    private String mapf;
    private String mapu;
    private String mb;
    private String mca;
    private String mf;
    private String msw;
    private String mswf;
    private String mswt;
    private String mt;
    private String mu;
    private String nbn;
    private String nbon;
    private String no;
    private String non;
    private String np;
    private String nt;
    private String nv;
    private String nwid;
    private String nwip;
    private String nwm;
    private String pf;
    private String pr;
    private String sd;
    private String sf;
    private String st;
    private String su;
    /**
     * A String rather than a long, so comparing or subtracting two values needs parsing first;
     * text that does not parse is still stored without complaint.
     */
    private String timestamp;
    private String uid;
    private String uuid;
    private String vco;
    private String vin;
    private String vre;
    private String vsd;
    private String vse;

    /**
     * Getters return the stored reference directly; a null result means the setter was never
     * called or was passed null.
     */
    public String getAp() {
        return ap;
    }

    public String getApt() {
        return apt;
    }

    public String getAt() {
        return at;
    }

    public String getCar() {
        return car;
    }

    public String getCc() {
        return cc;
    }

    public String getCm() {
        return cm;
    }

    public String getCn() {
        return cn;
    }

    public String getCp() {
        return cp;
    }

    public String getCr() {
        return cr;
    }

    public String getCsr() {
        return csr;
    }

    public String getDbo() {
        return dbo;
    }

    public String getDbot() {
        return dbot;
    }

    public String getDbr() {
        return dbr;
    }

    public String getDd() {
        return dd;
    }

    public String getDfp() {
        return dfp;
    }

    public String getDhar() {
        return dhar;
    }

    public String getDid() {
        return did;
    }

    public String getDif() {
        return dif;
    }

    public String getDih() {
        return dih;
    }

    public String getDil() {
        return dil;
    }

    public String getDir() {
        return dir;
    }

    public String getDiw() {
        return diw;
    }

    public String getDma() {
        return dma;
    }

    public String getDmo() {
        return dmo;
    }

    public String getDn() {
        return dn;
    }

    public String getDp() {
        return dp;
    }

    public String getDro() {
        return dro;
    }

    public String getDs() {
        return ds;
    }

    public String getDse() {
        return dse;
    }

    public String getDtg() {
        return dtg;
    }

    public String getDtp() {
        return dtp;
    }

    public String getDus() {
        return dus;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getLbt() {
        return lbt;
    }

    public String getLc() {
        return lc;
    }

    public String getLd() {
        return ld;
    }

    public String getLid() {
        return lid;
    }

    public String getLlan() {
        return llan;
    }

    public String getLr() {
        return lr;
    }

    public String getLre() {
        return lre;
    }

    public String getLtz() {
        return ltz;
    }

    public String getLu() {
        return lu;
    }

    public String getMac() {
        return mac;
    }

    public String getMap() {
        return map;
    }

    public String getMapf() {
        return mapf;
    }

    public String getMapu() {
        return mapu;
    }

    public String getMb() {
        return mb;
    }

    public String getMca() {
        return mca;
    }

    public String getMf() {
        return mf;
    }

    public String getMsw() {
        return msw;
    }

    public String getMswf() {
        return mswf;
    }

    public String getMswt() {
        return mswt;
    }

    public String getMt() {
        return mt;
    }

    public String getMu() {
        return mu;
    }

    public String getNbn() {
        return nbn;
    }

    public String getNbon() {
        return nbon;
    }

    public String getNo() {
        return no;
    }

    public String getNon() {
        return non;
    }

    public String getNp() {
        return np;
    }

    public String getNt() {
        return nt;
    }

    public String getNv() {
        return nv;
    }

    public String getNwid() {
        return nwid;
    }

    public String getNwip() {
        return nwip;
    }

    public String getNwm() {
        return nwm;
    }

    public String getPf() {
        return pf;
    }

    public String getPr() {
        return pr;
    }

    public String getSd() {
        return sd;
    }

    public String getSf() {
        return sf;
    }

    public String getSt() {
        return st;
    }

    public String getSu() {
        return su;
    }

    /**
     * Returns the text exactly as set; no conversion to a number or date happens here.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVco() {
        return vco;
    }

    public String getVin() {
        return vin;
    }

    public String getVre() {
        return vre;
    }

    public String getVsd() {
        return vsd;
    }

    public String getVse() {
        return vse;
    }

    /**
     * Setters overwrite with no check, and null or empty text is accepted; a second call replaces
     * the first value and nothing keeps the earlier one.
     */
    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }

    public void setDbo(String dbo) {
        this.dbo = dbo;
    }

    public void setDbot(String dbot) {
        this.dbot = dbot;
    }

    public void setDbr(String dbr) {
        this.dbr = dbr;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public void setDfp(String dfp) {
        this.dfp = dfp;
    }

    public void setDhar(String dhar) {
        this.dhar = dhar;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDif(String dif) {
        this.dif = dif;
    }

    public void setDih(String dih) {
        this.dih = dih;
    }

    public void setDil(String dil) {
        this.dil = dil;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDiw(String diw) {
        this.diw = diw;
    }

    public void setDma(String dma) {
        this.dma = dma;
    }

    public void setDmo(String dmo) {
        this.dmo = dmo;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setDro(String dro) {
        this.dro = dro;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setDse(String dse) {
        this.dse = dse;
    }

    public void setDtg(String dtg) {
        this.dtg = dtg;
    }

    public void setDtp(String dtp) {
        this.dtp = dtp;
    }

    public void setDus(String dus) {
        this.dus = dus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLbt(String lbt) {
        this.lbt = lbt;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLlan(String llan) {
        this.llan = llan;
    }

    public void setLr(String lr) {
        this.lr = lr;
    }

    public void setLre(String lre) {
        this.lre = lre;
    }

    public void setLtz(String ltz) {
        this.ltz = ltz;
    }

    public void setLu(String lu) {
        this.lu = lu;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setMapf(String mapf) {
        this.mapf = mapf;
    }

    public void setMapu(String mapu) {
        this.mapu = mapu;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public void setMca(String mca) {
        this.mca = mca;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public void setMsw(String msw) {
        this.msw = msw;
    }

    public void setMswf(String mswf) {
        this.mswf = mswf;
    }

    public void setMswt(String mswt) {
        this.mswt = mswt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public void setNbn(String nbn) {
        this.nbn = nbn;
    }

    public void setNbon(String nbon) {
        this.nbon = nbon;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setNon(String non) {
        this.non = non;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setNv(String nv) {
        this.nv = nv;
    }

    public void setNwid(String nwid) {
        this.nwid = nwid;
    }

    public void setNwip(String nwip) {
        this.nwip = nwip;
    }

    public void setNwm(String nwm) {
        this.nwm = nwm;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setSf(String sf) {
        this.sf = sf;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setSu(String su) {
        this.su = su;
    }

    /**
     * Accepts any text, so a value in a different unit or format is stored as is; whoever writes
     * and whoever reads it must agree on the form.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVco(String vco) {
        this.vco = vco;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVre(String vre) {
        this.vre = vre;
    }

    public void setVsd(String vsd) {
        this.vsd = vsd;
    }

    public void setVse(String vse) {
        this.vse = vse;
    }
}
