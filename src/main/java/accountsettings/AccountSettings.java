/*
 * Declares the contract for reading and writing one account's settings: String getters, two
 * ListEntity getters, Boolean flag queries and three numeric values, plus setters that take values
 * singly or in long positional groups. Only declarations appear here. How values are stored,
 * validated or related to each other is left to implementing classes, and the interface itself
 * imposes no order of calls.
 */
package accountsettings;

public interface AccountSettings {

	String getSubject();
	String getType();
	String getToken();
	String getDetails();
	String getTag();
	String getHeadline();
	String getAlias();
	String getId();
	String getSource();
	String getMessage();
	String getSummary();
	String getRealm();
	String getRole();
	String getState();
	String getSession();
	String getLocale();
	String getHost();
	String getChannel();
	String getUrl();
	String getProvider();
	String getContext();
	String getCategory();
	String getPath();
	String getLocation();
	String getCode();
	String getSpec();
	String getBio();
	String getKey();
	String getRoute();
	String getMode();
	String getSecret();
	String getDescription();
	String getReference();
	String getSignature();
	String getName();
	String getNickname();
	String getVersion();
	String getEmail();
	String getOwner();
	String getPhone();
	String getCountry();
	String getRevision();
	String getBirthday();
	String getAvatar();

	/**
	 * getProfile has no setter that takes a ListEntity, while the snapshot has one (setSnapshot),
	 * so the profile value can only come from the implementation.
	 */
	ListEntity getProfile();
	ListEntity getSnapshot();

	/**
	 * The flags return boxed Boolean, so an implementation may return null as a third state; a
	 * caller that unboxes the result with ! or in an if condition throws NullPointerException when
	 * it is null.
	 */
	Boolean isActive();
	Boolean isPremium();
	Boolean isVisible();
	Boolean isLocked();
	Boolean isPrivate();
	Boolean isDeleted();
	Boolean isHidden();
	Boolean isExpired();
	Boolean isOptedIn();
	Boolean isEnabled();
	Boolean isBlocked();
	Boolean isEmailVerified();
	Boolean isStarred();
	Boolean isReady();
	Boolean isRemindable();
	Boolean isVerified();
	Boolean isManaged();

	Integer getPriority();
	/**
	 * Unlike getPriority and getLimit, the count is a primitive int, so it can never be null, and
	 * an absent count has to be reported as some int value.
	 */
	int getCount();
	Integer getLimit();

	void setProperty(String key, String value);

	void setCredentials(String identifier, String password);

	/**
	 * The parameters are positional and several are Strings, so swapping arguments such as
	 * description and bio still compiles; call sites must keep the declared order.
	 */
	void setProfileDetails(String name, String description, String bio, String sort, String location, Boolean visibleFlag, String type);
	/**
	 * This method has sixteen parameters, nine of them Boolean. Because adjacent arguments often
	 * share a type, a slip in position goes unnoticed by the compiler, and adding or reordering
	 * one breaks every implementation and caller.
	 */
	void setAccountOptions(String accountType, String role, String status, Boolean active, String category, String code, String tag, String source, Boolean isNew, Boolean trusted, Boolean active2, Boolean active3, Boolean active4, Boolean active5, Boolean autoActivated, Boolean active6);
	void setAdvancedOptions(String title, String message, String name, Boolean isNew, Boolean confirmed, Boolean processed, Boolean suspended, Boolean professional);

	void setRetryCount(String key, Integer count);
	void setAuthorization(Boolean isReady, String source, String id);
	void setTheme(String title, String text, String color, String screen, String asset);

	void setMetadata(String type, String value, String url, Boolean exception);
	void setDisplayOptions(String key, String language, String locale, Boolean hidden, Boolean connected);
	/**
	 * major and minor are boxed Integer and the flags are boxed Boolean, so each can be passed as
	 * null; every other parameter is a String, including expires.
	 */
	void setScheduleOptions(String idx, String summary, String link, String expires, Integer major, Integer minor, Boolean proxyFlag, String label, Boolean confirmed, Boolean committed);
	void setDeviceModel(String platform, String kind, String model);

	void setEnabledFlag(Boolean enabled);
	void setProfileOptions(String subType, String accountType, String category, Boolean isNew, Boolean professional, String query);
	void setAccountState(String accountType, String name, String password);

	/**
	 * These setters take unnamed positional Booleans, so the meaning of each slot is fixed only by
	 * the implementing class.
	 */
	void setFeatureFlags(Boolean something1, Boolean something2, Boolean something3, Boolean something4);
	void setFlags(Boolean something1, Boolean something2, Boolean something3);
	void setName(String value);
	void setLabel(String name, String value);
	void setStatus(String value);
	void setCountry(String value);
	void setSecret(String value);
	void setPermissions(Boolean something1, Boolean something2, Boolean something3);
	void setHost(String value);
	void setTimeZone(String value);
	void setEmail(String value);
	void setNicknameValue(String value);
	void setRoleValue(String value);
	void setDisplayName(String value);
	void setNote(String value);
	void setBadge(String value);
	void setPreference(String value, String value2);
	
	void clearSession();

	void setOrigin(String value);
	void setRegion(String value, String value2, String value3, String value4);
	void setSnapshot(ListEntity snapshot);
	void setLocale(String value);
	void setPremium(Boolean value);
	void setVisible(Boolean value);
	void setDetails(String value, String value2, String value3, String value4, String value5);
	void setStarred(Boolean value);
	void setLocked(Boolean value);
	void setReminderValue(String value);
	void setLink(String value, String value2, String value3);
	void setAddressDetails(String value, String value2, String value3, String value4);
	/**
	 * Takes primitive booleans, unlike most flag setters here, so callers cannot pass null.
	 */
	void setNotifications(boolean value, boolean value2);
	void setDevice(String value, String value2, String value3);
	void setRemindable(Boolean value);
	/**
	 * Primitive boolean again, so null is not accepted, unlike setSyncEnabled and the other
	 * Boolean setters.
	 */
	void setCompact(boolean value);
	void setSyncEnabled(Boolean value);
	void setEmailVerified(Boolean value);
	void setHidden(Boolean value);

}
