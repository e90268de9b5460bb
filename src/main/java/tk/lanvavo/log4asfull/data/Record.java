/*
 * Represents one anaesthetic log entry as public fields. A record can be filled from a database
 * cursor row, passed between Android components as a Parcel, and rendered as HTML. The cursor
 * constructor reads columns by fixed position and splits a hospital reference out of the stored
 * comment. writeToParcel and the Parcel constructor share one field order. toString gives the
 * summary HTML that equals compares, and detailsHtml gives the technique, procedure, incident and
 * comment lines.
 */
package tk.lanvavo.log4asfull.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import tk.lanvavo.log4asfull.util.Utils;

public class Record implements Parcelable {

	public String anaestheticDate;
	public String startTime;
	public String finishTime;
	public String birthDate;
	public String ageRange;
	public String weight;
	public String sex;
	public String asaGrade;
	public String priority;
	public String speciality;
	public String operation;

	public String supervision;
	public String supervision2;

	/**
	 * These fields stay empty strings only for a record built by the no-argument constructor. The
	 * cursor constructor replaces them with whatever getString returns, which may be null, so the
	 * display code passes them through nullToEmpty.
	 */
	public String ga1 = "";
	public String ga2 = "";
	public String ga3 = "";
	public String ga4 = "";
	public String regBlock1 = "";
	public String regBlock2 = "";
	public String regBlock3 = "";
	public String procedure1 = "";
	public String procedure2 = "";
	public String procedure3 = "";
	public String procedure4 = "";
	public String incident = "";
	public String comment = "";
	public String picturePath = "";
	public String pdfPath = "";
	public String hospitalRef = "";

	public int rowId;

	public static final Creator CREATOR = new RecordCreator();

	/**
	 * No constructor sets this field and it is not written to the parcel, so a record rebuilt from
	 * a Parcel always has flag false.
	 */
	public boolean flag = false;

	/**
	 * Column positions are fixed: id at 0, the fields as read below up to incident at 23, and the
	 * combined comment at 24. supervision2, ga4, picturePath and pdfPath follow at 25 to 28. A
	 * query with any other column order fills the wrong fields.
	 */
	public Record(Cursor cur) {
		rowId = cur.getInt(0);
		anaestheticDate = cur.getString(1);
		startTime = cur.getString(2);
		finishTime = cur.getString(3);
		birthDate = cur.getString(4);
		ageRange = cur.getString(5);
		weight = cur.getString(6);
		sex = cur.getString(7);
		asaGrade = cur.getString(8);
		priority = cur.getString(9);
		speciality = cur.getString(10);
		operation = cur.getString(11);
		supervision = cur.getString(12);
		ga1 = cur.getString(13);
		ga2 = cur.getString(14);
		ga3 = cur.getString(15);
		regBlock1 = cur.getString(16);
		regBlock2 = cur.getString(17);
		regBlock3 = cur.getString(18);
		procedure1 = cur.getString(19);
		procedure2 = cur.getString(20);
		procedure3 = cur.getString(21);
		procedure4 = cur.getString(22);
		incident = cur.getString(23);

		comment = cur.getString(24);
		// The hospital reference is stored in the comment after an "@@" separator
		String com = nullToEmpty(comment);
		// Worked cases: "@@H1" gives H1 and "@@H1@@x" gives H1@@x. "note@@H1" splits into note and
		// H1 and gives H1, and "a@@b@@c" gives b. "note", "note@@" and a bare "@@" all give an
		// empty reference.
		if (com.length() > 2) {
			if (com.startsWith("@@")) {
				hospitalRef = com.substring(2);
			} else {
				String[] tmp = com.split("@@");
				if (tmp.length >= 2) {
					hospitalRef = tmp[1];
				} else {
					hospitalRef = "";
				}
			}
		} else {
			hospitalRef = "";
		}
		// The helper receives the null-safe value, never null. hospitalRef, set above, is never
		// null at this point.
		comment = Utils.commentWithoutHospital(nullToEmpty(comment));

		supervision2 = cur.getString(25);
		ga4 = cur.getString(26);
		picturePath = cur.getString(27);
		pdfPath = cur.getString(28);
	}

	public Record() {
	}

	private static String nullToEmpty(String attribute) {
		if (attribute == null) {
			return "";
		}
		return attribute;
	}

	/**
	 * Two records are equal when their toString summaries match exactly, so rowId and the GA,
	 * block, procedure, incident, comment, hospital and path fields are ignored. A non-Record
	 * argument makes the cast throw ClassCastException, and a null argument fails on
	 * another.toString().
	 */
	@Override
	public boolean equals(Object obj) {
		Record another = (Record) obj;
		return toString().compareTo(another.toString()) == 0;
	}

	@Override
	public String toString() {
		String details = "";
		// A date of two characters or fewer, including empty, counts as unset and is never passed
		// to Utils.isoDate.
		if (anaestheticDate == null || anaestheticDate.length() <= 2) {
			details += " " + Utils.highlight("Not set date of anaesthetic") + "<br>";
		} else {
			details += " " + Utils.highlight(Utils.displayDate(Utils.isoDate(anaestheticDate))) + "<br>";
		}

		if (startTime == null) {
			details += " Start at (" + Utils.highlight("Not set yet") + ") <br>";
		} else {
			details += Utils.label(" Start at ") + "(" + startTime + ") <br>";
		}

		if (finishTime == null) {
			details += " Finish at (" + Utils.highlight("Not set yet") + ") <br>";
		} else {
			details += Utils.label(" Finish at ") + "(" + finishTime + ") <br>";
		}

		if (birthDate == null || birthDate.length() <= 2) {
			details += Utils.highlight("Not set date of birth") + "<br>";
		} else {
			details += Utils.label("DOB: ") + Utils.displayDate(Utils.isoDate(birthDate)) + "<br>";
		}

		// The < and > in bands such as <1 and >80 become HTML entities so the markup shows them as
		// text. The else-if replaces only one kind of bracket, and every band in
		// AnaesthesiaOptions.ageGroups contains at most one.
		if (ageRange == null || ageRange.length() <= 1) {
			details += Utils.highlight("Not set age range") + "<br>";
		} else {
			String age = ageRange;
			if (ageRange.contains("<")) {
				age = ageRange.replace("<", "&lt;");
			} else if (ageRange.contains(">")) {
				age = ageRange.replace(">", "&gt;");
			}
			details += Utils.label("Age: ") + age + " <br>";
		}

		// sex and weight are not null-checked, so a null value is concatenated as the text null.
		details += Utils.label("Sex: ") + sex + " <br>";
		details += Utils.label("Weight: ") + weight + " <br>";
		// When Utils.isDayCase accepts priority, a Day Case label is added and priority is shown
		// through Utils.removeDayCase. The other lines are the same in both branches.
		if (Utils.isDayCase(priority)) {
			details += Utils.label("ASA grade: ") + asaGrade + "<br>"
					+ Utils.sectionLabel(" Day Case") + "<br>" + Utils.label(" Priority: ")
					+ Utils.removeDayCase(priority) + "<br>" + Utils.label(" Supervision: ")
					+ supervision + "<br>" + Utils.label(" Supervision2: ")
					+ supervision2 + "<br>" + Utils.label(" Speciality: ") + speciality
					+ "<br>" + Utils.label(" Operation: ") + nullToEmpty(operation)
					+ "<br>";

		} else {
			details += Utils.label("ASA grade: ") + asaGrade + "<br>"
					+ Utils.label(" Priority: ") + priority + "<br>"
					+ Utils.label(" Supervision: ") + supervision + "<br>"
					+ Utils.label(" Supervision2: ") + supervision2 + "<br>"
					+ Utils.label(" Speciality: ") + speciality + "<br>"
					+ Utils.label(" Operation: ") + nullToEmpty(operation) + "<br>";
		}
		if (operation != null) {
			operation.length();
		}

		return details;
	}

	/**
	 * Renders the fields that toString leaves out, one labelled line each, with null shown as
	 * empty.
	 */
	public final String detailsHtml() {
		String details = "";
		details += "<br>" + Utils.sectionLabel(" GA-1: ") + nullToEmpty(ga1) + "<br>"
				+ Utils.sectionLabel(" GA-2: ") + nullToEmpty(ga2) + "<br>"
				+ Utils.sectionLabel(" GA-3: ") + nullToEmpty(ga3) + "<br>"
				+ Utils.sectionLabel(" GA-4: ") + nullToEmpty(ga4) + "<br>"
				+ Utils.sectionLabel(" Reg-block1: ") + nullToEmpty(regBlock1) + "<br>"
				+ Utils.sectionLabel(" Reg-block2: ") + nullToEmpty(regBlock2) + "<br>"
				+ Utils.sectionLabel(" Reg-block3: ") + nullToEmpty(regBlock3) + "<br>"
				+ Utils.sectionLabel(" procedure1: ") + nullToEmpty(procedure1) + "<br>"
				+ Utils.sectionLabel(" procedure2: ") + nullToEmpty(procedure2) + "<br>"
				+ Utils.sectionLabel(" procedure3: ") + nullToEmpty(procedure3) + "<br>"
				+ Utils.sectionLabel(" procedure4: ") + nullToEmpty(procedure4) + "<br>"
				+ Utils.sectionLabel(" incident: ") + nullToEmpty(incident) + "<br>"
				+ Utils.sectionLabel(" comment: ") + nullToEmpty(comment) + "<br>"
				+ Utils.sectionLabel(" hospital Ref: ") + nullToEmpty(hospitalRef) + "<br>";
		return details;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor read for read. Here hospitalRef comes
		// before comment, unlike in the cursor columns.
		dest.writeInt(rowId);
		dest.writeString(anaestheticDate);
		dest.writeString(startTime);
		dest.writeString(finishTime);
		dest.writeString(birthDate);
		dest.writeString(ageRange);
		dest.writeString(weight);
		dest.writeString(sex);
		dest.writeString(asaGrade);
		dest.writeString(priority);
		dest.writeString(speciality);
		dest.writeString(operation);
		dest.writeString(supervision);
		dest.writeString(ga1);
		dest.writeString(ga2);
		dest.writeString(ga3);
		dest.writeString(regBlock1);
		dest.writeString(regBlock2);
		dest.writeString(regBlock3);
		dest.writeString(procedure1);
		dest.writeString(procedure2);
		dest.writeString(procedure3);
		dest.writeString(procedure4);
		dest.writeString(incident);
		dest.writeString(hospitalRef);
		dest.writeString(comment);
		dest.writeString(supervision2);
		dest.writeString(ga4);
		dest.writeString(picturePath);
		dest.writeString(pdfPath);
	}

	// Lets the package's creator build a record from a parcel
	Record(Parcel dest) {
		// Moving or adding a field here without the same change in writeToParcel shifts every
		// later value into the wrong field.
		rowId = dest.readInt();
		anaestheticDate = dest.readString();
		startTime = dest.readString();
		finishTime = dest.readString();
		birthDate = dest.readString();
		ageRange = dest.readString();
		weight = dest.readString();
		sex = dest.readString();
		asaGrade = dest.readString();
		priority = dest.readString();
		speciality = dest.readString();
		operation = dest.readString();
		supervision = dest.readString();
		ga1 = dest.readString();
		ga2 = dest.readString();
		ga3 = dest.readString();
		regBlock1 = dest.readString();
		regBlock2 = dest.readString();
		regBlock3 = dest.readString();
		procedure1 = dest.readString();
		procedure2 = dest.readString();
		procedure3 = dest.readString();
		procedure4 = dest.readString();
		incident = dest.readString();
		hospitalRef = dest.readString();
		comment = dest.readString();
		supervision2 = dest.readString();
		ga4 = dest.readString();
		picturePath = dest.readString();
		pdfPath = dest.readString();
	}
}
