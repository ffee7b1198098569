package repository

import app.network.SslApiClient

/** The eKYC documents on record. */
class DocumentRepository {
    suspend fun getDocumentHistory() = SslApiClient.getApiService().getEkycDocuments()
}
