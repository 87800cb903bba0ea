package unnamed

class ClientRecord(packageName: String, user: Int)
