/*
 * Fetches the contact-us details with one suspend call to the API service.
 */
package profile

import app.network.SslApiClient

class ContactUsRepository {
    suspend fun getContactUs() = SslApiClient.getApiService().getContactUsInfo()
}
