<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 科目列表及账套管理页 -->
<html><head><title>费用科目</title></head><body>
<p>subjectList: <span id="subjectList">${subjectList}</span></p>
</body></html>
