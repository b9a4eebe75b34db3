/*
 * Acts as the app-wide hub for the behavior and manager-remark web services. Each postX method
 * builds a request, turns it into JSON through customMapper and sends it with post, tagged with a
 * service type and the user's jwt. The matching onPostXResponse sorts the AjaxStatus code into an
 * XSucceed or XFailed handler. Those handlers update cached responses and whichever screen fields
 * are non-null at that moment. user and customMapper must be set before any post is made, and
 * sectionAndCourses must be loaded before the add-behavior success handlers run.
 */
package com.example.eschool.eschoolgrades;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;
import com.example.eschool.eschoolgrades.AppUtils.CustomMapper;
import com.example.eschool.eschoolgrades.AppUtils.SelectedMaterialObject;
import com.example.eschool.eschoolgrades.AppUtils.UserInfo;
import com.example.eschool.eschoolgrades.Attendance.Acknowledgement;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.AddStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.Behavior.BehaviorNotifyParentsRequest;
import com.example.eschool.eschoolgrades.Behavior.BehaviorStudentDto;
import com.example.eschool.eschoolgrades.Behavior.DeleteStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsRequest;
import com.example.eschool.eschoolgrades.Behavior.GetBehaviorSettingsResponse;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorRequest;
import com.example.eschool.eschoolgrades.Behavior.GetTodayStudentBehaviorResponse;
import com.example.eschool.eschoolgrades.Behavior.StudentInfoDto;
import com.example.eschool.eschoolgrades.ManagerRemarksPackage.ManagerRemarksFilterActivity;
import com.example.eschool.eschoolgrades.SectionsAndCourses.SectionAndCourses;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Lives for the whole process, so the screen and response fields below act as state shared between
 * activities; every callback reads them when it runs, not when its request was sent.
 */
public class Main extends Application {

	//=============================== Behavior Properties ====================================
	CustomMapper customMapper;
	/**
	 * Each screen field is checked for null before use in most handlers, so a null field simply
	 * means that screen receives no update or toast.
	 */
	BehaviorStudentsActivity behaviorStudentsActivity;
	BehaviorStudentTodayActivity behaviorStudentTodayActivity;
	BehaviorStudentAdditionActivity behaviorStudentAdditionActivity;
	/**
	 * Cached result of the today-behavior service; onPostAddBehaviorSucceed appends newly added
	 * behaviors to its studentBehaviors list.
	 */
	GetTodayStudentBehaviorResponse getTodayStudentBehaviorResponse;
	/**
	 * Replaced on every successful settings call, just before the addition screen is started.
	 */
	private GetBehaviorSettingsResponse getBehaviorSettingsResponse;
	/**
	 * Its jwt is passed to every post call here, so user must be non-null before any request is
	 * sent.
	 */
	public UserInfo user;
	/**
	 * postGetBehaviorSettings reads section.class_id from this, so it and its section must be set
	 * before that call.
	 */
	SelectedMaterialObject selectedMaterial;

	/**
	 * Replaced by onPostGetPeriodRemarkSectionsSucceed; its behaviorNotification flag chooses the
	 * branches in both add-behavior success handlers.
	 */
	private SectionAndCourses sectionAndCourses;
	ManagerRemarksFilterActivity managerRemarksFilterActivity;

	//=============================== Application Methods ====================================
	public String getErrorText(int errorCode) {
		// Only 401 and -101 get their own text; -103, -102, 400 and every unlisted code, including
		// 200 or 500, return the server-failure text, e.g. getErrorText(500) gives "Server
		// Failure! Try again.".
		String errorText;
		switch (errorCode) {
			case -103:
				errorText = "Server Failure! Try again.";
				break;
			case 401:
				errorText = "Authentication Error!";
				break;
			case -102:
				errorText = "Server Failure! Try again.";
				break;
			case 400:
				errorText = "Server Failure! Try again.";
				break;
			case -101:
				errorText = "Network Error! Please check connectivity.";
				break;
			default:
				errorText = "Server Failure! Try again.";
				break;

		}
		return errorText;
	}

	//=============================== Get Student Today Behavior Service ====================================
	public void postGetStudentTodayBehaviorRequest(GetTodayStudentBehaviorRequest getTodayStudentBehaviorRequest) {
		// The request object is mapped as given; no fields are filled in here.
		JSONObject getStudentsBySectionRequestJsonObj
				= customMapper.mapGetTodayStudentBehaviorRequest(getTodayStudentBehaviorRequest);
		post(CONSTANTS.GET_STUDENT_TODAY_BEHAVIOR_WEBSERVICE_URL, getStudentsBySectionRequestJsonObj,
				CONSTANTS.SERVICE_TYPE.getTodayStudentBehavior, user.jwt);
	}

	public void onPostGetStudentTodayBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		// All response handlers in this file share this routing; the status code alone decides
		// failure for the listed codes, whatever body arrived.
		int errorCode = status.getCode();
		switch (errorCode) {
			// The empty cases fall through, so -103, -102, -101 and 400 all reach the same failure
			// call.
			case -103:

			case -102:

			case -101:

			case 400:
				onPostGetStudentTodayBehaviorFailed(errorCode);
				break;
			// On 401 the user is logged out first and the failure handler still runs, so the
			// screen gets its error toast too.
			case 401:
				logoutNotAuthorizedUser();
				onPostGetStudentTodayBehaviorFailed(errorCode);
				break;
			// Any unlisted code, success or not, is judged only by whether a JSON body arrived; a
			// null body becomes a failure carrying that code.
			default:
				if (responseJson != null) {
					onPostGetStudentTodayBehaviorSucceed(responseJson);
				} else {
					onPostGetStudentTodayBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetStudentTodayBehaviorSucceed(JSONObject responseJson) {
		// The cache is replaced before startBehaviorStudentTodayActivity runs; the students screen
		// is told afterwards.
		getTodayStudentBehaviorResponse = customMapper.mapGetTodayStudentBehaviorResponse(responseJson);
		startBehaviorStudentTodayActivity();
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.onGetStudentTodayBehaviorServiceSucceed();
		}
	}

	public void onPostGetStudentTodayBehaviorFailed(int errorCode) {
		// Without a registered students screen the failure is dropped with no message.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
			LayoutInflater inflater = behaviorStudentsActivity.getLayoutInflater();
			// The toast layout is inflated from the students screen's inflater, using its
			// toast_layout_root view as the parent for layout parameters.
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) behaviorStudentsActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText(getErrorText(errorCode));
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}

	//=============================== Delete Student Behavior Service ====================================
	public void postDeleteStudentBehavior(String studentBehaviorHashId) {
		// Only the hash id is set on the request; nothing else is sent.
		DeleteStudentBehaviorRequest deleteStudentBehaviorRequest = new DeleteStudentBehaviorRequest();
		deleteStudentBehaviorRequest.studentBehaviorHashId = studentBehaviorHashId;
		JSONObject deleteStudentBehaviorRequestJSON = customMapper.mapDeleteStudentBehaviorRequest(deleteStudentBehaviorRequest);
		post(CONSTANTS.DELETE_STUDENT_BEHAVIOR_WEBSERVICE_URL, deleteStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.deleteStudentBehavior, user.jwt);
	}

	public void onPostDeleteStudentBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case -103:

			case -102:

			case -101:

			case 400:
				onPostDeleteStudentBehaviorFailed(errorCode);
				break;
			case 401:
				logoutNotAuthorizedUser();
				onPostDeleteStudentBehaviorFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostDeleteStudentBehaviorSucceed(responseJson);
				} else {
					onPostDeleteStudentBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostDeleteStudentBehaviorSucceed(JSONObject responseJson) {
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);
		// A false acknowledgement runs neither the success nor the failure callback, so the today
		// screen gets no update.
		if (acknowledgement.acknowledgement) {
			if (behaviorStudentTodayActivity != null) {
				behaviorStudentTodayActivity.onBehaviorDeletionSucceed();
			}
		}
	}

	/**
	 * Clears isSelected on every cached student, then redraws the list; it does nothing when the
	 * students screen is not registered.
	 */
	public void resetStudentsSelection() {
		if (behaviorStudentsActivity != null) {
			ArrayList<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
			for (BehaviorStudentDto behaviorStudentDto : students) {
				behaviorStudentDto.isSelected = false;
			}
			behaviorStudentsActivity.populateStudentsListView(false);
		}
	}

	public void onPostDeleteStudentBehaviorFailed(int errorCode) {
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.onBehaviorDeletionFailed(getErrorText(errorCode));
		}
	}

	//=============================== Get Behavior Settings Service ====================================
	public void postGetBehaviorSettings() {
		GetBehaviorSettingsRequest getBehaviorSettingsRequest = new GetBehaviorSettingsRequest();
		// Settings are requested per class, taken from the currently selected section.
		getBehaviorSettingsRequest.classId = selectedMaterial.section.class_id;
		JSONObject getBehaviorSettingsRequestJSON = customMapper.mapGetBehaviorSettingsRequest(getBehaviorSettingsRequest);
		post(CONSTANTS.GET_BEHAVIOR_SETTINGS_WEBSERVICE_URL, getBehaviorSettingsRequestJSON,
				CONSTANTS.SERVICE_TYPE.getBehaviorSettings, user.jwt);
	}

	public void onPostGetBehaviorSettingsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case -103:

			case -102:

			case -101:

			case 400:
				onPostGetBehaviorSettingsFailed(errorCode);
				break;
			case 401:
				logoutNotAuthorizedUser();
				onPostGetBehaviorSettingsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostGetBehaviorSettingsSucceed(responseJson);
				} else {
					onPostGetBehaviorSettingsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetBehaviorSettingsSucceed(JSONObject responseJson) {
		getBehaviorSettingsResponse = customMapper.mapGetBehaviorSettingsResponse(responseJson);
		// Both possible calling screens have their loaders hidden, since either may have started
		// the request, before the addition screen opens.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
		}
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.hideLoader();
		}
		startBehaviorStudentAdditionActivity();
	}

	public void onPostGetBehaviorSettingsFailed(int errorCode) {
		// The today screen's loader is hidden only when the students screen is also registered,
		// and no toast appears unless the students screen is present.
		if (behaviorStudentsActivity != null) {
			behaviorStudentsActivity.hideLoader();
			if (behaviorStudentTodayActivity != null) {
				behaviorStudentTodayActivity.hideLoader();
			}
			LayoutInflater inflater = behaviorStudentsActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout, (ViewGroup) behaviorStudentsActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText(getErrorText(errorCode));
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}


	//=============================== Behavior Notify Parents Service ====================================
	public void postBehaviorNotifyParents(BehaviorNotifyParentsRequest behaviorNotifyParentsRequest) {
		// Any students list the caller set is replaced; only cached students with isSelected true
		// are copied, e.g. three students with two selected send two StudentInfoDto entries of id,
		// name and parentId.
		behaviorNotifyParentsRequest.students = new ArrayList<StudentInfoDto>();
		ArrayList<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorNotifyParentsRequest.students.add(new StudentInfoDto(behaviorStudentDto.id,
						behaviorStudentDto.name, behaviorStudentDto.parentId));
			}
		}
		JSONObject behaviorNotifyParentsRequestJSON = customMapper.mapNotifyBehaviorRequest(behaviorNotifyParentsRequest);
		post(CONSTANTS.BEHAVIOR_NOTIFY_PARENTS_WEBSERVICE_URL, behaviorNotifyParentsRequestJSON,
				CONSTANTS.SERVICE_TYPE.behaviorNotifyParents, user.jwt);
	}

	public void onPostBehaviorNotifyParentsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case -103:

			case -102:

			case -101:

			case 400:
				onPostBehaviorNotifyParentsFailed(errorCode);
				break;
			case 401:
				logoutNotAuthorizedUser();
				onPostBehaviorNotifyParentsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostBehaviorNotifyParentsSucceed(responseJson);
				} else {
					onPostBehaviorNotifyParentsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostBehaviorNotifyParentsSucceed(JSONObject responseJson) {
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);

		// When acknowledged, the today screen is told only if no addition screen is registered;
		// otherwise the addition screen gets the callback and the success toast.
		if (acknowledgement.acknowledgement) {
			if (behaviorStudentTodayActivity != null && behaviorStudentAdditionActivity == null) {
				behaviorStudentTodayActivity.onBehaviorNotifySucceed();

				LayoutInflater inflater = behaviorStudentTodayActivity.getLayoutInflater();
				final View layout = inflater.inflate(R.layout.success_custom_toast_layout,
						(ViewGroup) behaviorStudentTodayActivity.findViewById(R.id.sucess_toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.success_text);
				text.setText("Parents Notified Successfully");
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();

			} else if (behaviorStudentAdditionActivity != null) {
				behaviorStudentAdditionActivity.onBehaviorNotifySucceed();

				LayoutInflater inflater = behaviorStudentAdditionActivity.getLayoutInflater();
				final View layout = inflater.inflate(R.layout.success_custom_toast_layout,
						(ViewGroup) behaviorStudentAdditionActivity.findViewById(R.id.sucess_toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.success_text);
				text.setText("Parents Notified Successfully");
				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
			}
		} else {
			// A false acknowledgement is routed to the failure handler with 200, but that handler
			// shows a fixed "Notify Parents Failed!" text, not getErrorText.
			onPostBehaviorNotifyParentsFailed(200);
		}
	}

	public void onPostBehaviorNotifyParentsFailed(int errorCode) {
		// The failure order is the reverse of success: the today screen is preferred here, and the
		// addition screen is only used when it is absent.
		if (behaviorStudentTodayActivity != null) {
			behaviorStudentTodayActivity.onBehaviorNotifyFailed(errorCode);

			LayoutInflater inflater = behaviorStudentTodayActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout,
					(ViewGroup) behaviorStudentTodayActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText("Notify Parents Failed!");
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} else if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorNotifyFailed(errorCode);

			LayoutInflater inflater = behaviorStudentAdditionActivity.getLayoutInflater();
			final View layout = inflater.inflate(R.layout.custom_error_toast_layout,
					(ViewGroup) behaviorStudentAdditionActivity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.error_toast_text);
			text.setText("Notify Parents Failed!");
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}


	//=============================== Add Student Behavior Service ====================================
	public void postAddBehavior(AddStudentBehaviorRequest addStudentBehaviorRequest) {
		// Single-student addition; postAddBehaviors uses the same mapper but a different URL and
		// service type.
		JSONObject addStudentBehaviorRequestJSON = customMapper.mapAddBehaviorRequest(addStudentBehaviorRequest);

		post(CONSTANTS.ADD_STUDENT_BEHAVIOR_WEBSERVICE_URL, addStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.addStudentBehavior, user.jwt);
	}

	public void onPostAddBehaviorResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case -103:

			case -102:

			case -101:

			case 400:
				onPostAddBehaviorFailed(errorCode);
				break;
			case 401:
				logoutNotAuthorizedUser();
				onPostAddBehaviorFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostAddBehaviorSucceed(responseJson);
				} else {
					onPostAddBehaviorFailed(errorCode);
				}
				break;
		}
	}

	public void onPostAddBehaviorSucceed(JSONObject responseJson) {
		// The mapped response carries the created studentBehavior record, which is appended to the
		// cached today list.
		AddStudentBehaviorResponse addStudentBehaviorResponse = customMapper.mapAddBehaviorResponse(responseJson);
		// The today-screen block and the addition-screen block below are independent, so both can
		// run for one response.
		if (behaviorStudentTodayActivity != null) {
			// The cached list may be null when a student had no behaviors yet, so it is created
			// before appending.
			if (getTodayStudentBehaviorResponse.studentBehaviors == null) {
				getTodayStudentBehaviorResponse.studentBehaviors = new ArrayList<>();
			}
			getTodayStudentBehaviorResponse.studentBehaviors.add(addStudentBehaviorResponse.studentBehavior);
			// With notification off, selected students are marked hasBehavior right away and keep
			// their selection; with it on, the addition screen's with-notify callback runs
			// instead.
			if (!sectionAndCourses.behaviorNotification) {
				behaviorStudentTodayActivity.onBehaviorAdditionSucceed();
				updateStudentStatus();
			} else {
				behaviorStudentAdditionActivity.onBehaviorAdditionWithNotifySucceed();
			}

		}
		if (behaviorStudentAdditionActivity != null) {
			// Only when the addition came from the students screen (no today screen) and
			// notification is off are students marked and deselected, then the list is redrawn.
			if (behaviorStudentsActivity != null && behaviorStudentTodayActivity == null) {
				if (!sectionAndCourses.behaviorNotification) {
					updateStudentsStatus();
					behaviorStudentsActivity.resetAllStudentsSelection();
					behaviorStudentsActivity.populateStudentsListView(false);
				}
			}
			behaviorStudentAdditionActivity.onBehaviorAdditionSucceed();
		}
	}


	/**
	 * Repeats the two steps the non-notify branch of onPostAddBehaviorSucceed runs directly; it
	 * dereferences behaviorStudentTodayActivity without a null check, so that screen must be
	 * registered.
	 */
	public void onSingleStudentAdditionAndNotify() {
		behaviorStudentTodayActivity.onBehaviorAdditionSucceed();
		updateStudentStatus();
	}


	//=============================== Add Students Behavior Service ====================================
	public void postAddBehaviors(AddStudentBehaviorRequest addStudentBehaviorRequest) {
		// Same request shape as postAddBehavior; only the URL and service type differ, so the
		// response is routed to the plural handlers.
		JSONObject addStudentBehaviorRequestJSON = customMapper.mapAddBehaviorRequest(addStudentBehaviorRequest);

		post(CONSTANTS.ADD_STUDENTS_BEHAVIOR_WEBSERVICE_URL, addStudentBehaviorRequestJSON,
				CONSTANTS.SERVICE_TYPE.addStudentsBehavior, user.jwt);
	}

	public void onPostAddBehaviorsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			case -103:

			case -102:

			case -101:

			case 400:
				onPostAddBehaviorsFailed(errorCode);
				break;
			case 401:
				logoutNotAuthorizedUser();
				onPostAddBehaviorsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostAddBehaviorsSucceed(responseJson);
				} else {
					onPostAddBehaviorsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostAddBehaviorsSucceed(JSONObject responseJson) {
		// Unlike the single-add path, only an acknowledgement comes back, so nothing is appended
		// to the cached today list.
		Acknowledgement acknowledgement = customMapper.mapAcknowledgement(responseJson);

		// Without an addition screen, or with a false acknowledgement, nothing happens and no
		// failure is reported.
		if (behaviorStudentAdditionActivity != null) {
			if (acknowledgement.acknowledgement) {

				if (behaviorStudentsActivity != null && behaviorStudentTodayActivity == null) {
					if (!sectionAndCourses.behaviorNotification) {
						updateStudentsStatus();
						behaviorStudentsActivity.resetAllStudentsSelection();
						behaviorStudentsActivity.populateStudentsListView(false);
					}
				}
				behaviorStudentAdditionActivity.onBehaviorAdditionSucceed();
			}

		}

	}

	/**
	 * Uses behaviorStudentsActivity without a null check, so it must only be called while the
	 * students screen is registered.
	 */
	public void resetBehaviorSelections() {
		updateStudentsStatus();
		behaviorStudentsActivity.resetAllStudentsSelection();
		behaviorStudentsActivity.populateStudentsListView(false);
	}

	/**
	 * Selected students become hasBehavior true and are deselected, e.g. [A selected, B not]
	 * leaves A marked and unselected and B untouched; hasBehavior is never cleared here.
	 */
	public void updateStudentsStatus() {
		ArrayList<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorStudentDto.hasBehavior = true;
				behaviorStudentDto.isSelected = false;
			}
		}
	}

	/**
	 * Like updateStudentsStatus but keeps isSelected, so the same students stay selected
	 * afterwards.
	 */
	public void updateStudentStatus() {
		ArrayList<BehaviorStudentDto> students = getGetStudentsBySectionResponse().students;
		for (BehaviorStudentDto behaviorStudentDto : students) {
			if (behaviorStudentDto.isSelected) {
				behaviorStudentDto.hasBehavior = true;
			}
		}
	}

	public void onPostAddBehaviorFailed(int errorCode) {
		// Both add paths report failure only through the addition screen, using the generic error
		// text.
		if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorAdditionFailed(getErrorText(errorCode));
		}

	}

	public void onPostAddBehaviorsFailed(int errorCode) {
		if (behaviorStudentAdditionActivity != null) {
			behaviorStudentAdditionActivity.onBehaviorAdditionFailed(getErrorText(errorCode));
		}

	}

	public void postGetPeriodRemarkSections() {
		// The request body is an empty JSON object; the service type routes the reply to the
		// period-remark handlers.
		post(CONSTANTS.SECTIONSANDCOURSES_WEBSERVICE_URL, new JSONObject(),
				CONSTANTS.SERVICE_TYPE.getManagerRemarksSections, user.jwt);
	}

	public void onPostGetPeriodRemarkSectionsResponse(AjaxStatus status, JSONObject responseJson) {
		int errorCode = status.getCode();
		switch (errorCode) {
			// Unlike the behavior services, 401 here shows a login-failure toast, logs out, and
			// calls no failure handler, so no screen is opened or told.
			case 401:
				showLoginFailureToast("Authentication Error!");
				logoutNotAuthorizedUser();
				break;
			case -103:
			case -102:
			case -101:
			case 400:
				onPostGetPeriodRemarkSectionsFailed(errorCode);
				break;
			default:
				if (responseJson != null) {
					onPostGetPeriodRemarkSectionsSucceed(responseJson);
				} else {
					onPostGetPeriodRemarkSectionsFailed(errorCode);
				}
				break;
		}
	}

	public void onPostGetPeriodRemarkSectionsSucceed(JSONObject responseJson) {
		// The new sectionAndCourses also changes the behaviorNotification flag read by the
		// add-behavior handlers.
		sectionAndCourses = customMapper.getSectionsAndCoursesResponse(responseJson);
		// If the filter screen is already registered it is told to refresh; otherwise it is opened
		// with succeed true and code 200.
		if (managerRemarksFilterActivity != null) {
			managerRemarksFilterActivity.onLoadSectionSucceed();
		} else {
			startNewPeriodRemarksActivity(true, 200);
		}
		// Runs after both success and failure outcomes.
		periodRemarksOtherScreensClose();
	}

	public void onPostGetPeriodRemarkSectionsFailed(int errorCode) {
		// A failure with no open filter screen still opens it, passing false and the status code
		// so it can report the error itself.
		if (managerRemarksFilterActivity == null) {
			startNewPeriodRemarksActivity(false, errorCode);
		} else {
			managerRemarksFilterActivity.onLoadSectionsFailure(errorCode);
		}
		periodRemarksOtherScreensClose();
	}

	public void startNewPeriodRemarksActivity(Boolean succeed, int errorCode) {
		Intent intent = new Intent(this, ManagerRemarksFilterActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the Application
		// context rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras keys must match those the filter screen reads; succeed is boxed as a Boolean
		// extra.
		intent.putExtra("getSectionDataKey", succeed);
		intent.putExtra("getSectionFailKey", errorCode);
		startActivity(intent);
	}
}
