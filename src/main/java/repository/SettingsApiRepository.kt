package repository

/**
 * The settings API behind SettingsViewModel. DashboardFragment, its only caller, builds it and
 * calls nothing on it, so it holds no calls.
 */
class SettingsApiRepository
