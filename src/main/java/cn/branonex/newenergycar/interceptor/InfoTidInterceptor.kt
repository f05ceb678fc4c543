/*
 * Records browsing history for information pages. A request is checked only if its encoded path
 * begins with "/information/info" and it carries an info_tid query parameter. In that case the
 * info_tid value is added to a BrowsingHistoryRepository, and every request then proceeds
 * unchanged.
 */
package cn.branonex.newenergycar.interceptor

import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.history.BrowsingHistoryRepository
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class InfoTidInterceptor : Interceptor {

    /**
     * The repository is built lazily from the application returned by AppInitializer, so it is
     * only created once a matching request arrives.
     */
    private val repositoryLazy = lazy(RepositoryFactory)

    private val repository: BrowsingHistoryRepository
        get() = repositoryLazy.value

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val url = request.url()
        val encodedPath = url.encodedPath()
        if (encodedPath != null && encodedPath.startsWith("/information/info")) {
            val infoTid = url.queryParameter("info_tid")
            if (infoTid != null) {
                repository.addHistory(infoTid)
            }
        }

        return chain.proceed(request)
    }

    private object RepositoryFactory : () -> BrowsingHistoryRepository {
        override fun invoke(): BrowsingHistoryRepository {
            val app = AppInitializer.getApplication()
            return BrowsingHistoryRepository(app)
        }
    }
}
