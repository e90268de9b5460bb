/*
 * Holds fixed lists of option labels for an anaesthesia log. They cover specialities, urgencies,
 * airway and induction techniques, neuraxial and regional blocks, lines, grades, age bands, shift
 * times and report names. Every member is a public static final String array with no behaviour, so
 * other code reads the lists directly by position or by content. The final modifier fixes only the
 * array reference, so an element overwritten by one reader is seen by every other reader for the
 * rest of the process.
 */
package tk.lanvavo.log4asfull.data;

public final class AnaesthesiaOptions {
    /**
     * Thirty labels in a mostly but not strictly alphabetical order, with Transplantation and
     * Hepatobiliary after Vascular. Code that picks one by position has to follow this exact
     * order.
     */
    public final static String[] specialities = {"Cardiac", "Dental",
            "ENT", "General Surgery", "Gynae", "Gastroenterology", "ITU/ICU",
            "Inter-hosptial transfer", "Intra-hospital transfer",
            "Maxillo-facial", "Medical", "Miscellaneous",
            "Neurosurgery", "Obstetrics", "Ophthalmic", "Orthopaedics",
            "Paediatric", "Pain", "Plastics", "Psychiatry", "Radiology",
            "Resuscitation", "Renal", "Spine", "Thoracic", "Trauma",
            "Urology", "Vascular", "Transplantation", "Hepatobiliary"};

    /**
     * The leading empty string gives a blank first choice. urgenciesNoBlank holds the same four
     * labels in the same order without it, so each index here is one higher than the matching one
     * there: Emergency is 2 here and 1 there.
     */
    public static final String[] urgencies = {"", "Scheduled", "Emergency",
            "Urgent", "Elective"};
    public static final String[] urgenciesNoBlank = {"Scheduled", "Emergency",
            "Urgent", "Elective"};
    public static final String[] airwayTypes = {"GA ETT SV",
            "GA ETT IPPV", "GA LMA SV", "GA LMA IPPV",
            "GA Mask", "Airway in-situ ETT",
            "Airway in-situ Tracheostomy", "Sedation", "Monitoring only"};
    public final static String[] supervisionLevels = {
            "Direct", "Indirect local", "Indirect distant", "Teaching others",
            "No supervision"};

    /**
     * The first seven entries of airwayTypes in the same order, leaving out Sedation and
     * Monitoring only.
     */
    public final static String[] airwayTypesShort = {
            "GA ETT SV", "GA ETT IPPV",
            "GA LMA SV", "GA LMA IPPV", "GA Mask",
            "Airway in-situ ETT",
            "Airway in-situ Tracheostomy"};
    public final static String[] inductionTechniques = {
            "RSI", "TCI", "TIVA", "Gaseous induction",
            "Awake fibreoptic nasal intubation",
            "Asleep fibreoptic nasal intubation", "Nasal Intubation",
            "Cricothyroid needle", "Jet ventilation", "Double lumen ETT",
            "Bronchial blocker", "Prone", "Blind nasal intubation",
            "Awake fibreoptic oral intubation", "Video laryngoscopy",
            "Awake fibreoptic nasalintubation",
            "Asleep fibreoptic oral intubation",
            "Asleep fibreoptic nasal intubation", "percutaneous tracheostomy"};

    /**
     * Holds airwayTypes followed by inductionTechniques in the same order, except that Video
     * laryngoscopy is not included. Entries from RSI to Awake fibreoptic oral intubation sit nine
     * places after their inductionTechniques index, and the four entries after that sit eight
     * places after theirs.
     */
    public final static String[] allAirwayTypes = {
            "GA ETT SV", "GA ETT IPPV", "GA LMA SV",
            "GA LMA IPPV", "GA Mask", "Airway in-situ ETT",
            "Airway in-situ Tracheostomy", "Sedation", "Monitoring only",
            "RSI", "TCI", "TIVA", "Gaseous induction",
            "Awake fibreoptic nasal intubation",
            "Asleep fibreoptic nasal intubation", "Nasal Intubation",
            "Cricothyroid needle", "Jet ventilation", "Double lumen ETT",
            "Bronchial blocker", "Prone", "Blind nasal intubation",
            "Awake fibreoptic oral intubation",
            "Awake fibreoptic nasalintubation",
            "Asleep fibreoptic oral intubation",
            "Asleep fibreoptic nasal intubation", "percutaneous tracheostomy"};

    /**
     * The trailing comma after the last entry is allowed by Java and adds no element, so the array
     * holds nine entries.
     */
    public final static String[] spinalTypes = {
            "Spinal", "Spinal catheter", "Saddle Block",
            "CSE", "Epidural(cervical) ",
            "Epidural(thoracic)", "Epidural(lumbar)", "Caudal",
            "Epidural top up",};

    public static final String[] regionalBlocks = {"Sub-tenon", "Peribulbar",
            "Retrobulbar", "Topical corneoconjunctival drops",
            "Cervical plexus superficial", "Cervical plexus deep",
            "Sub-sartorial canal", "Adductor canal", "Paravertebral", "Intercostal",
            "Saphenous nerve block", "Rectus sheath", "TAP",
            "Ilioinguinal&hypogastric", "Pudendal", "Penile", "Interscalene",
            "Supraclavicular", "Infraclavicular", "Suprascapular", "Axillary",
            "Midhumeral block", "Elbow block", "Wrist Block",
            "Digital nerve block", "Bier's Block", "Lumbar Plexus",
            "Sacral Plexus", "Fascia iliaca",
            "Lateral cutaneous nerve of thigh", "Femoral", "Obturator", "3 in 1",
            "Sciatic", "Popliteal nerve", "Ankle block", "Midtarsal block",
            "Digital block", "Trigeminal", "Occipital", "Perivascular"};

    public final static String[] lineTypes = {"Arterial line",
            "Central line(internal jugular)", "Central line(subclavian)",
            "Central line(femoral)", "Vas cath", "PA catheter",
            "Chest drain", "Hickman line", "Ascitic drain",
            "Intra osseous access"};

    public final static String[] formFields = {
            "Speciality",
            "Operation", "Regional", "Age",
            "ASA", "Incident",
            "Comment", "Procedure",
            "Anaesthetic_technique", "Hospital"};

    /**
     * Six entries: the five numeric grades as text, then Organ Donation, which is the one value
     * that is not a number.
     */
    public final static String[] grades = {"1", "2", "3", "4", "5", "Organ Donation"};

    /**
     * Five bands that cover every whole-year age with no gaps. The trailing comma adds no sixth
     * element.
     */
    public final static String[] ageGroups = {"<1", "1-5", "6-15",
            "16-80", ">80",};

    /**
     * Three shift labels whose order matches morningHours, eveningHours and nightHours below. Each
     * of those arrays holds an inclusive start time and end time.
     */
    public final static String[] dayShifts = {"08:00 - 18:00",
            "18:00 - 24:00", "00:00 - 08:00"};

    /**
     * Start and end are both inclusive to the second, so the three ranges meet without overlap.
     * 08:00:00 to 17:59:59, 18:00:00 to 23:59:59 and 00:00:00 to 07:59:59 together cover all
     * 86,400 seconds of a day. The fixed-width HH:mm:ss form also makes plain string comparison
     * order these times correctly.
     */
    public final static String[] morningHours = {"08:00:00", "17:59:59"};

    public final static String[] eveningHours = {"18:00:00", "23:59:59"};

    public final static String[] nightHours = {"00:00:00", "07:59:59"};

    public final static String[] reportNames = {"Speciality_report",
            "Vascular_Procedure_report", "General_Anaesthetic_report",
            "Additional_Anaesthetic_Procedure_report",
            "Regional_Anaesthetic_report", "RSI_experience_report",
            "Obstetric_Operation_report", "Obstetric_General_Anaesthetic_report",
            "Obstetric_Regional_Anaesthetic_report",
            "Obstetric_Incident_report", "Supervision_report", "ASA_report",
            "Case_priority_report", "Incident_report",
            "Case_urgency_report", "Paediatrics_report", "Comments_report",
            "Speciality_Operation_report",
            "DayCase_Speciality_report", "DayCase_General_report",
            "DayCase_Reginal_report", "Age_Group_report",
            "Supervision_time_report", "Working_pattern_report",
            "Summary_report", "Case_time_report"};
}
