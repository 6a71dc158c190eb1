/*
 * Carries one employee's record: a numeric status, the name, the mat number and the hire date. For
 * each of department, grade, job, location, position, sector and service it keeps an integer id
 * next to a display name. Only the names, mat and hire date have getters in this class.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EmployeeRecord extends ModelBase implements Serializable {

	/**
	 * Status is an int here, while Course and Enrollment keep their status as a String.
	 */
	@SerializedName("status")
	private int status;
	@SerializedName("name")
	private String name;
	@SerializedName("mat")
	private int mat;
	@SerializedName("dept_id")
	private int deptId;
	@SerializedName("dept_name")
	private String deptName;
	@SerializedName("hire_date")
	private Date hireDate;
	@SerializedName("grade_id")
	private int gradeId;
	@SerializedName("grade_name")
	private String gradeName;
	@SerializedName("job_id")
	private int jobId;
	@SerializedName("job_name")
	private String jobName;
	@SerializedName("location_id")
	private int locationId;
	@SerializedName("location_name")
	private String locationName;
	@SerializedName("pos_id")
	private int posId;
	@SerializedName("pos_name")
	private String posName;
	@SerializedName("sector_id")
	private int sectorId;
	@SerializedName("sector_name")
	private String sectorName;
	@SerializedName("service_id")
	private int serviceId;
	@SerializedName("service_name")
	private String serviceName;

	public Date getHireDate() {
		return hireDate;
	}

	public String getJobName() {
		return jobName;
	}

	public String getLocationName() {
		return locationName;
	}

	public int getMat() {
		return mat;
	}

	public String getName() {
		return name;
	}

	public String getPosName() {
		return posName;
	}

	public String getSectorName() {
		return sectorName;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Every field is a primitive, a String or a Date, with no nested model, so no adapters are
	 * registered.
	 */
	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}

	public String getDeptName() {
		return deptName;
	}

	public String getGradeName() {
		return gradeName;
	}
}
