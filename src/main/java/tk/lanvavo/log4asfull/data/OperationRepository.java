/*
 * Supplies the list of operation names from the table behind DatabaseHelper, and seeds that table
 * with a built-in list when it is read while empty. getOperations and getOperationMap each open
 * the helper, count the rows, insert every default name when the count is zero, read rows through
 * the operations cursor and close the helper again. addOperation follows the same open and close
 * pattern around a presence check. insertOperation and updateOperation pass straight through to
 * the helper without opening or closing it themselves. All methods share the one helper created in
 * the constructor.
 */
package tk.lanvavo.log4asfull.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.HashMap;

public final class OperationRepository {
    /**
     * One helper per repository, made from the Context passed in. The reading and adding methods
     * open it on entry and close it before returning, so they leave it closed between calls.
     */
    private final DatabaseHelper database;

    public OperationRepository(Context context) {
        database = new DatabaseHelper(context);
    }

    /* default operations */
    private static final String[] defaultOperations = new String[]{
            //Cardiac
            "Angioplasty", "Pacemaker insertion", "AF ablation",
            "ICD insertion", "Ascending aortic dissection",
            "AV Replacement", "AV Replacement + CABG", "CABG",
            "MV Replacement", "MV Repair", "MV Replacement+CABG",
            "MV Repair+CABG", "Mitral valve annuloplasty",
            "Tricuspid valve annuloplasty", "Sternotomy", "TAVI",

            //Dental
            "Dental clearance", "Impacted teeth removal",
            "Insertion of dental implant", "Scale and polish",
            "Wisdom teeth removal",

            //ENT
            "Adeno-tonsillectomy", "Adenoidectomy", "Tonsillectomy",
            "Airway management", "BAWO and SMR",
            "BAWO and SMR and Trim ITs", "Bronchoscopy",
            "Functional endoscopic sinus surgery (FESS)",
            "Grommets insertion", "Grommets insertion and adenoidectomy",
            "Laser excision tongue lesion", "Laser surgery to cords",
            "Myringoplasty", "Nasal polypectomy", "Panendoscopy",
            "Pharyngeal pouch excision", "Reduction fracture of nose",
            "Removal of foreign body", "Rhinoplasty", "Septoplasty",
            "SMD",
            "SMR", "SMR and Trim ITs",
            "Tonsillectomy and grommets",

            //General Surgery
            "Anterior resection", "AP resection", "Appendectomy",
            "Biopsy of breast lump/lymph glands/other",
            "Breast lumpectomy and axillary node sampling",
            "Cholecystectomy", "Closure colostomy/ileostomy",
            "Colectomy", "Endoscopy", "ERCP", "EUA",
            "Haemorrhoidectomy", "Hartmannis procedure",
            "Hartmannis procedure reversal", "Hemicolectomy Left",
            "Hemicolectomy Right", "Hernia repair",
            "Incision and drainage abscess", "Laproscopic  appendectomy",
            "Laproscopic cholecystectomy", "Laproscopic " +
            "hemicolectomy Left", "Laproscopic " +
            "hemicolectomy Right", "Laparotomy",
            "Perforated duodenal ulcer repair",
            "Perforated gastric ulcer repair",
            "Pilonidal abscess exploration/drainage",
            "Sigmoid colectomy",
            "Small bowel resection", "Thyroidectomy total",
            "Thyroidectomy partial/nodule",

            //Gynae
            "Bartholin excision/marsupilisation",
            "Colposcopy with other procedures", "Colposuspension",
            "Cystoscopy", "Cystoscopy and urethral dilatation",
            "Cysts/Warts/Biopsy gentialia",
            "Incision and Drainage of abscess (gynae)",
            "Ectopic (Open)", "Ectopic (Laparoscopic)",
            "ERPC", "EUA",
            "Hysteroscopic endometrial ablation",
            "Hysterectomy Abdominal  +/-BSO",
            "Hysterectomy extended",
            "Hysterectomy Vaginal +/- Ant/Post Repair",
            "Laparoscopic sterilization", "Laparoscopy",
            "Laparoscopy +/-Hysteroscopy",
            "Laparoscopy and other procedure",
            "Laparoscopic assisted vaginal hysterectomy",
            "Laparoscopic hysterectomy", "Myomectomy", "Omentectomy",
            "Ovarian cyst removal", "TVT", "Vaginal wall repair Ant/Post",
            "VTOP", "Vulvectomy",

            //Maxillo-facial
            "Bronchoscopy", "Tracheotomy surgical",
            "Tracheostomy percutaneous", "Cleft palate",
               "Closure Oro-antral Fistula", "Elevation fractured zygoma",
            "Excision facial mass", "Excision lesion maxilla",
            "Excision lesion palate", "Excision mandibular gland",
            "Facial prosthesis fitting", " Genioplasty",
            "Lip excision", "Mandibular osteotomy", "Mandibular resection",
            "Plating/ fixation of mandible",

            //Medical
            "Ascitic drain", "Chest Drain",

            //Neurosurgery
            "Anterior cervical decompression and fusion (ACDF)",
            "Burr Hole Evacuation", "Cerebral angiogram",
            "Cervical Foraminectomy", "Coil embolism", "Craniotomy",
            "Craniotomy (Post fossa)", "CT scan",
            "Endoscopic ventriculoscopy",
            "Evacuation of extra/subdural haemotoma",
            "Insertion/Ligation of VPS", "Lumbar microdiscectomy",
            "Lumbar puncture", "Lumbar spine fixation", "Lumbar Drain",
            "MRI scan",
            "Posterior Lumbar Interbody Fusion (PLIF)",
            "Insertion/Removal depth electrodes",
            "Spinal cord decompression (Post approach)",
            "Spinal cord decompression",
            "Stealth guided craniotomy",

            //Obstetrics
            "Caesarian section", "Caesarian section and hysterectomy",
            "Caesarian section and sterilization", "Epidural Blood Patch",
            "Labour analgesia", "MROP", "Repair of vaginal tear",
            "Shirodkar suture",
            "Shirodkar suture (Removal of)", "Trial of forceps",

            //Ophthalmic
            "Blepharoplasty", "Conjunctival Surgery",
            "Corneal wound repair", "Corneal graft", "Ectropion+Entropion",
            "Enucleation", "Eviseration of eye",
            "Penetrating Eye Injury",
            "Phacoemulsification and lens implant",
            "Ptosis:corrective operation",
            "Reformation Anterior Chamber", "Removal dislocated lens",
            "Removal FB", "Repair Corneal Ulcer",
            "Retina: cryotherapy", "Retinal detachment",
            "Ant Vitrectomy",
            "Lensectomy/Capsulectomy",
            "Squint correction", "Temporal artery Biopsy", "Trabeculectomy",
            "Vitrectomy (Posterior)", "Wound resuturing (Ophth)",

            //Orthopaedics
            "Arthroscopy (knee)", "Arthroscopy (shoulder)",
            "Arthroscopy (wrist)",
            "Bone biopsy", "Bone graft (major)", "Bunionectomy",
            "Bursa removal of", "Carpal Tunnel Decompression",
            "Total Hip Replacement",
            "Total  Knee Replacement",
            "Dupuytren's contracture", "Hip replacement revision",
            "Knee replacement Revision", "Laminectomy",
            "Laminectomy & Discectomy", "Shoulder replacement Revision",
            "Spinal Decompression", "Spinal fusion",

            //Plastics
            "Skin Graft", "SSG",
            "Debridement and SSG", "DIEP flap reconstruction",
            "TRAM flap reconstruction", "Liposuction",
            "Wide Local Excision and SSG",
            "Wide local excision and flap",
            "Exploration burns", "Debridement and fasciectomies",
            "Washout wound", "Repair tendon(s)",
            "Repair laceration", "Fasciectomy", "Second stage flap",
            "LDI and biobrane",
            "Pinnaplasty",

            //Pain
            "Facet joint injection", "Epidural injection",
            "Facet joint denervation",
            "Radiofrequency dorsal root ganglion",
            "Neurostimulator to spinal cord",
            "Pulsed radiofrequency to trigeminal nerve",
            "Nerve root modulation", "Neurostimulation peripheral nerve",
            "SIJ injection", "SIJ denervation", "Stellate Ganglion Block",

            //Radiology
            "Biliary drainage procedure", "CT scan", "MRI scan",

            //Resuscitation
            "Insertion of line", "Radiotherapy", "Cardiac arrest",
            "Emergency transfer",
            "Respiratory arrest", "Trauma call",

            //Thoracic
            "Bronchoscopy", "Closure of bronchopleural fistula",
            "Drainage of empyema", "Lobectomy", "Lung biopsy",
            "Mediastinoscopy", "Pneumonectomy", "Rigid bronchoscopy",
            "Thoracotomy", "Thymectomy", "VATS",

            //Trauma
            "Screw Cannulated (Femur)", "Abscess Drainage",
            "Achilles Tendon repair",
            "Debridement of wound (Trauma)", "Expl/Drainage Haematoma",
            "Dynamic hip screw (DHS)", "External fixation", "Fasciotomy",
            "Foreign body Explore/removal",
            "Gamma Nail Insertion", "Hemiarthroplasty",
            "Intramedullary Nail",
            "K wires Insertion of", "Ligament Exploration/Repair", "MUA",
            "Open reduction and internal fixation fracture",
            "Redressing wound",
            "Reduction of hip", "Reduction of shoulder",
            "Tendon & Nerve Repair",

            //Urology
            "Cystoscopy", "Cystoscopy and Dilatation",
            "Cystoscopy / Dormia Basket",
            "Cystoscopy & TURBT", "Cystoscopy/Bladder Biopsy",
            "Hydrocele Excision",
            "Insertion Ureteric Catheter",
            "Insertion of ureteric stent", "Insertion of Stent (prostatic)",
            "Nephrectomy", "Orchidopexy", "Partial Cystectomy",
            "Prostatectomy Abdominal",
            "Prostatectomy laparoscopic",
            "TURP", "Pyelolithotomy", "Pyeloplasty",
            "Removal of F.B.Bladder", "Removal of Stent",
            "Removal of Stent (Prostatic)",
            "Retrograde pyelography", "Vasectomy",

            //Vascular
            "Amputation Above knee", "Amputation Below knee",
            "Amputation Foot (partial)",
            "Aortic Aneurysm", "Aortic Graft", "Aorto-Bifemoral Graft",
            "Arteriogram", "Carotid Endartectomy", "Embolectomy",
            "Femoral Aneurysm", "Femoral Endartectomy",
            "Femoro-femoral Crossover graft", "Femoro-Popliteal Bypass",
            "Ileo-femoral graft", "Endovascular repair aortic aneurysm"
    };

    /**
     * Returns every stored operation name from cursor column 1. When the table is empty it returns
     * the built-in defaults instead and also writes them to the table, so later calls read them
     * back from the database.
     */
    public final String[] getOperations() {
        database.open();

        String[] listOfOps;

        // The array is sized from this count before the cursor is read, so the count and the
        // cursor's rows have to agree. If the cursor comes back null, the result keeps this size
        // with every slot null.
        int numberOfOperations = database.getOperationCount();
        if (numberOfOperations > 0) {
            listOfOps = new String[numberOfOperations];
            int counter = 0;
            Cursor c = database.getOperationsCursor();
            if (c != null) {
                // A do-while reads the current row before moving, so this relies on the cursor
                // already sitting on its first row when it is returned. The loop stops when
                // moveToNext reports no further row.
                do {
                    String op = c.getString(1);
                    listOfOps[counter] = op;
                    counter++;
                } while (c.moveToNext());
                c.close();
            }
        } else {
            // On an empty table the caller gets the static defaults array itself, not a copy and
            // not the rows just inserted, so this first call skips reading the database. Some
            // names appear in more than one speciality group, among them Bronchoscopy (three
            // times), EUA, Cystoscopy, CT scan and MRI scan. Each occurrence is passed to
            // insertOperation separately.
            listOfOps = defaultOperations;    // Database empty so
            // fill it with the default operations.
            for (String defaultOp : defaultOperations) {
                database.insertOperation(defaultOp);
            }
        }
        // Reached on both paths, so the helper is closed after the seeding inserts as well.
        database.close();

        return listOfOps;
    }

    /**
     * Builds a map from each operation's id in cursor column 0 to its name in column 1. Unlike
     * getOperations, it seeds an empty table first and then reads it back, so even the first call
     * returns stored rows with their ids rather than the static list. Keys are boxed Integers and
     * values are Strings, which the raw HashMap type does not record, so callers have to cast what
     * they read.
     */
    public final HashMap getOperationMap() {
        database.open();
        HashMap ops;

        // Both branches create the same empty map; the count only decides whether seeding runs
        // first.
        if (database.getOperationCount() > 0) {
            ops = new HashMap();
        } else {
            // Database empty so fill it with the default operations.
            for (String defaultOp : defaultOperations) {
                database.insertOperation(defaultOp);
            }
            ops = new HashMap();
        }

        Cursor cursor = database.getOperationsCursor();
        if (cursor != null) {
            // As in getOperations, the first row is read before moveToNext, so the cursor must
            // arrive positioned on it. A repeated id would replace the earlier entry, while a name
            // stored under several ids gives one entry per id.
            do {
                ops.put(cursor.getInt(0), cursor.getString
                (1));
            } while (cursor.moveToNext());
            cursor.close();
        }

        database.close();
        return ops;
    }

    /**
     * Delegates directly to the helper, unlike getOperations, getOperationMap and addOperation,
     * which wrap their work in open and close. It does no check for an existing name, and it
     * returns the helper's result unchanged.
     */
    public final boolean insertOperation(String operation) {
        return database.insertOperation(operation);
    }

    /**
     * Passes the new name and index straight to the helper, again without open or close. How index
     * selects a row is decided inside the helper.
     */
    public final boolean updateOperation(String operation,
                                         int index) {
        return database.updateOperation(operation, index);
    }

    /**
     * Inserts only when hasOperation reports the name absent, so repeating a call with the same
     * name adds nothing after the first time. The outcome is not returned to the caller.
     */
    public final void addOperation(String operation) {
        database.open();
        if (!database.hasOperation(operation)) {
            database.insertOperation(operation);
            // Logged at error level under the OperationDB tag, and only when an insert was
            // attempted.
            Log.e("OperationDB", "Add new operation=" + operation);
        }
        database.close();
    }
}
