<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 凭证列表：总数及当前页 -->
<html><head><title>凭证列表</title></head><body>
<p>numSize: <span id="numSize">${numSize}</span> pageSize: ${pageSize} startRow: ${startRow}</p>
<p>list: <span id="list">${list}</span></p>
</body></html>
